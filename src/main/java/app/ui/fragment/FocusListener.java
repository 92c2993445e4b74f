/*
 * Closes the calculator panel and scrolls the form down when a field gains focus.
 */
package app.ui.fragment;

import android.view.View;

import valneria.viewcontroller.fragment.ExpenseFragment;

/**
 * The remark or invoice field got the focus: the money panel closes and the form scrolls to the
 * bottom, as a tap on those fields does.
 */
public class FocusListener implements View.OnFocusChangeListener {
    public final ExpenseFragment fragment;

    public FocusListener(ExpenseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus)
            return;
        fragment.hideInputPanel();
        // 10000 pixels is more than the form's height, and ScrollView clamps the scroll, so this
        // lands at the bottom.
        if (fragment.mScrollview != null)
            fragment.mScrollview.scrollBy(0, 10000);
    }
}
