/*
 * Binds the account screen's three buttons to listener objects that hold this binding and the
 * activity, keeping each view so unbind can detach it. unbind may run only once, and it clears the
 * target first.
 */
package valneria.viewcontroller;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lib.valneria.R;

import app.listener.AccountBackClickListener;
import app.listener.AccountSaveClickListener;
import app.listener.AccountRateBindClickListener;

/** Wires the account screen's back, save and rate buttons to AccountActivity.onViewClicked. */
public class AccountActivity_ViewBinding implements Unbinder {
    public AccountActivity target;

    public View backButton;

    public View saveButton;

    public View rateButton;

    public AccountActivity_ViewBinding(AccountActivity target) {
        // Without a given source view, the whole window's decor view is searched for the ids.
        this(target, target.getWindow().getDecorView());
    }

    public AccountActivity_ViewBinding(final AccountActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, and the description
        // names the method the view serves.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        backButton = view;
        view.setOnClickListener(new AccountBackClickListener(this, target));

        view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
        saveButton = view;
        view.setOnClickListener(new AccountSaveClickListener(this, target));

        view = Utils.findRequiredView(source, R.id.tv_rate_bind, "method 'onViewClicked'");
        rateButton = view;
        view.setOnClickListener(new AccountRateBindClickListener(this, target));
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of passing silently, because the views were already set
        // to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target = null;
        backButton.setOnClickListener(null);
        backButton = null;
        saveButton.setOnClickListener(null);
        saveButton = null;
        rateButton.setOnClickListener(null);
        rateButton = null;
    }
}
