/*
 * Save-button listener for the account screen; every click the base class lets through is handed
 * to AccountActivity.onViewClicked with its view.
 */
package app.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.AccountActivity;
import valneria.viewcontroller.AccountActivity_ViewBinding;

/**
 * Debounced save button of the account screen; it forwards clicks the same way as the back button.
 */
public class AccountSaveClickListener extends DebouncingOnClickListener {
    public final AccountActivity_ViewBinding binding;
    public final AccountActivity activity;

    /**
     * The activity is stored unchecked, so a null activity surfaces as an exception only when the
     * first accepted click reaches doClick.
     */
    public AccountSaveClickListener(AccountActivity_ViewBinding binding, AccountActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The activity decides what the tapped view does.
        activity.onViewClicked(view);
    }
}
