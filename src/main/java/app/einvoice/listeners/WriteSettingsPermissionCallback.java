/*
 * Handles the answer to the brightness permission dialog. A positive answer opens the system
 * screen where this app can be allowed to modify system settings. A negative answer turns the
 * brightness switch off, both in the static field and on screen.
 */
package app.einvoice.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.util.DialogUtil;
import valneria.viewcontroller.einvoice.EInvoiceBarcodeActivity;

public class WriteSettingsPermissionCallback implements DialogUtil.ConfirmCallback {

    public final EInvoiceBarcodeActivity activity;
    public final Context context;

    public WriteSettingsPermissionCallback(EInvoiceBarcodeActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onConfirm(boolean isPositiveBtnClicked) {
        if(isPositiveBtnClicked){
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            // The package URI makes the settings screen open on this app's own entry instead of
            // the full app list.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            // NEW_TASK lets startActivity work even when the context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // The static flag is cleared first so that the switch is set from it.
            EInvoiceBarcodeActivity.barcodeSwitchOn = false;
            activity.mSwitchBrightness.setChecked(EInvoiceBarcodeActivity.barcodeSwitchOn);
        }
    }
}
