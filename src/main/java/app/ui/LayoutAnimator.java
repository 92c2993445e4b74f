/*
 * Shows a full-size warning view on top of a ConstraintLayout with a 300 ms fade-in, and removes
 * it again. start inflates and adds the overlay and keeps it in a field; clear removes that same
 * view. Each start should be followed by clear before the next start, because the field holds only
 * the latest overlay.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.lib.valneria.R;

import app.databinding.AbstractWarningBinding;

/**
 * The "no network" overlay of the web screens: fades a warning with a retry button in over the
 * content layout; the retry button runs the given action.
 */
public class LayoutAnimator {

    private final Context context;
    private View overlay;

    public LayoutAnimator(Context context) {
        this.context = context;
    }

    public void start(ConstraintLayout layout, Runnable onDone) {
        // Inflated without attaching (false), so it can be added below with match-parent size and
        // cover the whole layout.
        AbstractWarningBinding warning = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_warning, layout, false);
        overlay = warning.getRoot();
        // The retry button only runs the action; the overlay stays until clear is called.
        warning.retryButton.setOnClickListener(v -> onDone.run());
        layout.addView(overlay, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(300);
        overlay.startAnimation(fadeIn);
    }

    public void clear(ConstraintLayout layout) {
        if (overlay != null) {
            overlay.clearAnimation();
            layout.removeView(overlay);
            overlay = null;
        }
    }
}
