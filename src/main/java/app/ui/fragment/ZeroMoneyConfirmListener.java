/*
 * Carries the zero-amount confirmation back to the expense form, resuming the save only when the
 * user agrees.
 */
package app.ui.fragment;

import android.view.View;

import app.util.DialogUtil;
import valneria.viewcontroller.fragment.ExpenseFragment;

/**
 * Answer to "save with an amount of 0?": yes saves the record, no leaves the form as it is.
 */
public class ZeroMoneyConfirmListener implements DialogUtil.ConfirmCallback {
    public final ExpenseFragment fragment;
    public final View view;

    public ZeroMoneyConfirmListener(ExpenseFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onConfirm(boolean confirmed) {
        // The stored view is passed through so saveRecord sees the same button that started the
        // save.
        if (confirmed)
            fragment.saveRecord(view);
    }
}
