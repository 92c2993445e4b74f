/*
 * Opens an alert whose title is the current text of activity.tvRule and whose body is the
 * einvoice_rule_content string.
 */
package app.einvoice.listeners;

import android.view.View;

import com.lib.valneria.R;

import app.util.DialogUtil;
import valneria.viewcontroller.einvoice.EInvoiceRegisterActivity;

/**
 * Shows the terms the user agrees to at the register wizard's third step.
 */
public class RuleClickListener implements View.OnClickListener {
    public final EInvoiceRegisterActivity activity;

    public RuleClickListener(EInvoiceRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The label is read at click time, so a change to tvRule after construction shows up in
        // the title.
        DialogUtil.showAlert(activity, activity.tvRule.getText().toString(),
                activity.getString(R.string.einvoice_rule_content));
    }
}
