/*
 * Back-button listener for the login screen; debounced clicks are handed to
 * LoginActivity.onViewClicked with their view.
 */
package app.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.LoginActivity;
import valneria.viewcontroller.LoginActivity_ViewBinding;

/**
 * Debounced back button of the login screen, forwarding every click to the activity.
 */
public class LoginBackClickListener extends DebouncingOnClickListener {
    public final LoginActivity_ViewBinding binding;
    public final LoginActivity activity;

    public LoginBackClickListener(LoginActivity_ViewBinding binding, LoginActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * Only doClick is overridden; the base class's final onClick filters repeat taps first.
     */
    @Override
    public void doClick(View view) {
        // The activity tells the views apart.
        activity.onViewClicked(view);
    }
}
