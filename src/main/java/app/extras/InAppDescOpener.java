/*
 * Confirm-dialog callback that opens InAppDescActivity when the user chooses to upgrade; VipGate
 * passes it to DialogUtil.showConfirm.
 */
package app.extras;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import valneria.viewcontroller.InAppDescActivity;

import app.util.DialogUtil;

public final class InAppDescOpener implements DialogUtil.ConfirmCallback {
    public final Context context;

    public InAppDescOpener(Context context) {
        this.context = context;
    }

    @Override
    public void onConfirm(boolean isUpgrade) {
        // false means the other button was chosen, and nothing happens.
        if (isUpgrade) {
            Intent in = new Intent();
            // The context must be an Activity, because it is cast to one to start the screen.
            in.setClass(context, InAppDescActivity.class);
            ((Activity) context).startActivity(in);
        }
    }
}
