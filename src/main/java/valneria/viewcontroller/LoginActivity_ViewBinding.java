/*
 * Binds LoginActivity's two text fields and attaches a dedicated click listener to each of its two
 * buttons. Each listener receives the binding and the activity. The binding keeps the button views
 * so unbind() can detach their listeners. unbind() must be called at most once.
 */
package valneria.viewcontroller;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.lib.valneria.R;

import app.listener.LoginButtonClickListener;
import app.listener.LoginBackClickListener;

/**
 * Binds LoginActivity's e-mail and password fields and its sign-in and back buttons.
 */
public class LoginActivity_ViewBinding implements Unbinder {
    public LoginActivity target;

    public View loginButton;

    public View backButton;

    /**
     * Both fields and both buttons are looked up as required views in source.
     */
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        target.editEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'editEmail'", EditText.class);
        target.editPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'editPassword'", EditText.class);

        loginButton = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
        loginButton.setOnClickListener(new LoginButtonClickListener(this, target));

        backButton = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        backButton.setOnClickListener(new LoginBackClickListener(this, target));
    }

    @Override
    public void unbind() {
        // Guards against unbinding twice, since target is cleared below.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The activity's fields are cleared through target before target itself is nulled;
        // reversing the two steps would throw a NullPointerException.
        this.target.editEmail = null;
        this.target.editPassword = null;
        this.target = null;
        this.loginButton.setOnClickListener(null);
        this.loginButton = null;
        this.backButton.setOnClickListener(null);
        this.backButton = null;
    }
}
