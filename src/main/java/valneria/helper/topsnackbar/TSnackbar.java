/*
 * Builds a styled TextView, attaches it to a container found above a given view, and removes it
 * later on the main thread. make only builds the bar. show adds it once and schedules dismiss
 * unless the duration is indefinite. dismiss cancels whatever this instance scheduled and detaches
 * the bar. Each instance has its own Handler, so dismissing one never touches another's timer.
 */
package valneria.helper.topsnackbar;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.lib.valneria.R;

/**
 * The app's snackbar shown at the top of a screen: a bar over the content view that hides itself
 * after its duration, counted as Snackbar's (0 = long, -1 = short, -2 = until dismissed, else ms).
 */
public class TSnackbar {

    /** TopIcon: a bar at the top with an icon before the text. */
    public enum ShowStyle { TopIcon }

    private static final int LONG_MS = 2750;
    private static final int SHORT_MS = 1500;

    private final ViewGroup parent;
    private final TextView view;
    private final int duration;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TSnackbar(ViewGroup parent, TextView view, int duration) {
        this.parent = parent;
        this.view = view;
        this.duration = duration;
    }

    public static TSnackbar make(View parent, ShowStyle style, String msg, int duration) {
        ViewGroup group = findParent(parent);
        TextView text = new TextView(group.getContext());
        // A null or empty message falls back to the tsnackbar_achievement string.
        text.setText(msg == null || msg.isEmpty() ? group.getContext().getString(R.string.tsnackbar_achievement) : msg);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0xEE323232);
        text.setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp in pixels: at density 2.0 this is 24 px, used for the padding and the icon gap.
        int pad = (int) (12 * group.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        if (style == ShowStyle.TopIcon) {
            text.setCompoundDrawablePadding(pad);
            text.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.btn_star_big_on, 0, 0, 0);
        }
        return new TSnackbar(group, text, duration);
    }

    /** The nearest FrameLayout at or above the view (the content view), else the top view group. */
    private static ViewGroup findParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof FrameLayout) {
                return (ViewGroup) view;
            }
            if (view instanceof ViewGroup) {
                fallback = (ViewGroup) view;
            }
            // Climbs while the parent is a View; a parent that isn't one, such as the view root,
            // ends the walk. The outermost ViewGroup met is then the fallback.
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return fallback;
    }

    public View getView() {
        return view;
    }

    public void show() {
        // Calling show again on an attached bar adds nothing but schedules a further dismiss.
        if (view.getParent() == null) {
            parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        if (duration != Snackbar.LENGTH_INDEFINITE) {
            // Example: Snackbar.LENGTH_LONG (0) waits 2750 ms, LENGTH_SHORT (-1) waits 1500 ms,
            // and 4000 waits 4000 ms.
            handler.postDelayed(this::dismiss, duration == Snackbar.LENGTH_LONG ? LONG_MS
                    : duration == Snackbar.LENGTH_SHORT ? SHORT_MS : duration);
        }
    }

    public boolean isShown() {
        return view.getParent() != null && view.isShown();
    }

    public void dismiss() {
        // Cancels any auto-dismiss still pending for this bar.
        handler.removeCallbacksAndMessages(null);
        if (view.getParent() != null) {
            parent.removeView(view);
        }
    }
}
