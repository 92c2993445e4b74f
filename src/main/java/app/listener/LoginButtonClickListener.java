/*
 * Login-button listener for the login screen; clicks that pass the debounce reach
 * LoginActivity.onViewClicked.
 */
package app.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.LoginActivity;
import valneria.viewcontroller.LoginActivity_ViewBinding;

/**
 * Debounced login button of the login screen; repeat taps are dropped by the base class.
 */
public class LoginButtonClickListener extends DebouncingOnClickListener {
    public final LoginActivity_ViewBinding binding;
    public final LoginActivity activity;

    public LoginButtonClickListener(LoginActivity_ViewBinding binding, LoginActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * Debouncing keeps a double tap on the login button from calling onViewClicked twice in a row.
     */
    @Override
    public void doClick(View view) {
        // The activity handles which view was tapped.
        activity.onViewClicked(view);
    }
}
