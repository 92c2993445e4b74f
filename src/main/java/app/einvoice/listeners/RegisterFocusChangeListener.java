package app.einvoice.listeners;

import android.graphics.drawable.Drawable;
import android.view.View;

import valneria.viewcontroller.einvoice.EInvoiceRegisterActivity;

public class RegisterFocusChangeListener implements View.OnFocusChangeListener {

    public final EInvoiceRegisterActivity activity;

    public RegisterFocusChangeListener(EInvoiceRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Assumes the icon has a drawable set, because it is used without a null check.
        Drawable mDrawable = activity.ivInputIcon.getDrawable();
        // Makes the icon follow the field's focus: with focus it gets the pressed and enabled
        // states, without focus it gets an empty state set.
        if (hasFocus) {
            // Drawables that react to state, such as state lists, then show their pressed image.
            int[] myp = {android.R.attr.state_pressed,android.R.attr.state_enabled};
            mDrawable.setState(myp);
        }
        else{
            // An empty state set returns the drawable to its default look.
            int[] myp = {};
            mDrawable.setState(myp);
        }
    }
}
