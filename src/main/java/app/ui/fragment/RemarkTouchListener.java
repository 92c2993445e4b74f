/*
 * Stops the form's ScrollView from taking over drags that start on a scrollable remark field.
 */
package app.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

import valneria.viewcontroller.fragment.ExpenseFragment;

/**
 * Set on the multi-line remark: while a finger is on it and its text can scroll, the form's
 * ScrollView leaves the moves to the remark.
 */
public class RemarkTouchListener implements View.OnTouchListener {
    public final ExpenseFragment fragment;

    public RemarkTouchListener(ExpenseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.canScrollVertically(1) || v.canScrollVertically(-1)) {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            // Down and move events ask the parent not to intercept; up or cancel lets it intercept
            // again.
            boolean inside = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
            if (v.getParent() != null)
                v.getParent().requestDisallowInterceptTouchEvent(inside);
        }
        // Returning false lets the EditText handle the touch itself, scrolling its text and
        // placing the cursor.
        return false;
    }
}
