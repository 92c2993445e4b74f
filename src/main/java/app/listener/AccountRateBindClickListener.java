/*
 * Rate-bind listener for the account screen; it sends each click that survives the debounce to the
 * same AccountActivity.onViewClicked used by the other account buttons.
 */
package app.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.AccountActivity;
import valneria.viewcontroller.AccountActivity_ViewBinding;

/**
 * Debounced rate-bind text of the account screen; quick repeat taps never reach doClick.
 */
public class AccountRateBindClickListener extends DebouncingOnClickListener {
    public final AccountActivity_ViewBinding binding;
    public final AccountActivity activity;

    public AccountRateBindClickListener(AccountActivity_ViewBinding binding, AccountActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * Overrides the debounced hook rather than onClick, so the base class's repeat filter always
     * runs before the activity is called.
     */
    @Override
    public void doClick(View view) {
        // The activity handles the tapped view.
        activity.onViewClicked(view);
    }
}
