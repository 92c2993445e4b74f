/*
 * Starts the home activity with a stored lock pattern and checks that the pattern lock dialog
 * appears and stays until the stored pattern is drawn. draw turns a sequence of dot indexes on a
 * 3×3 grid into synthetic touch events on a 300×300 lock view. A wrong pattern leaves the dialog
 * up with the try-again title, and the stored pattern dismisses it.
 */
package app.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.lib.valneria.App;
import com.lib.valneria.HomeActivity;
import com.lib.valneria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class PatternLockDialogTest {

    private static void draw(PatternLockView view, int... dots) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // Each dot sits in a 100-pixel cell and is touched at the cell centre; dot 3 is column
            // 0, row 1, so x = 50 and y = 150.
            float x = (dots[i] % 3 + 0.5f) * 100, y = (dots[i] / 3 + 0.5f) * 100;
            // The first dot presses down and the rest are moves, so the drag connects them.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
        // Releasing off the grid ends the gesture, so the view judges the drawn pattern.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, -1, -1, 0));
    }

    /** The home screen's start shows the lock when a pattern is stored. */
    @Test
    public void storedPatternLocksUntilTheRightPatternIsDrawn() {
        Context context = App.getContext();
        AppPrefs.putInt(context, "Pref_FirstUse", 1);
        AppPrefs.putInt(context, "Pref_PrivacyVersion", 1);
        // In draw's numbering, 0, 1 and 2 are the top row.
        PatternLockDialog.saveLockNumber(context, "012");
        Activity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = PatternLockDialog.getDialog();
        assertTrue(dialog.isShowing());
        PatternLockView view = dialog.findViewById(R.id.pattern_lock_view);
        // Laid out at 300×300 so that the 100-pixel cells used by draw line up with the view's
        // dots.
        view.layout(0, 0, 300, 300);

        // The left column, which is not the stored pattern.
        draw(view, 0, 3, 6);
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.lock_try_again),
                ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());

        // Matches the stored "012", which dismisses the dialog.
        draw(view, 0, 1, 2);
        assertFalse(dialog.isShowing());
    }
}
