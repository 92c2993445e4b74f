package app.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.AccountActivity;
import valneria.viewcontroller.AccountActivity_ViewBinding;

/**
 * Third debounced handler for the account screen; quick repeat taps never reach doClick.
 */
public class AccountViewClickListener3 extends DebouncingOnClickListener {
    public final AccountActivity_ViewBinding binding;
    public final AccountActivity activity;

    public AccountViewClickListener3(AccountActivity_ViewBinding binding, AccountActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The activity handles the tapped view.
        activity.onViewClicked(view);
    }
}
