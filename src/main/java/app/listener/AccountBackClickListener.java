/*
 * Back-button listener for the account screen: clicks that pass DebouncingOnClickListener's filter
 * reach doClick, which hands the view to AccountActivity.onViewClicked.
 */
package app.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.AccountActivity;
import valneria.viewcontroller.AccountActivity_ViewBinding;

/**
 * Debounced back button of the account screen; the base class drops quick repeat clicks before
 * doClick runs.
 */
public class AccountBackClickListener extends DebouncingOnClickListener {
    public final AccountActivity_ViewBinding binding;
    public final AccountActivity activity;

    /**
     * Both references are stored as given without a null check, so a null activity shows up only
     * as an exception on the first click that gets through.
     */
    public AccountBackClickListener(AccountActivity_ViewBinding binding, AccountActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The activity tells the views apart inside onViewClicked.
        activity.onViewClicked(view);
    }
}
