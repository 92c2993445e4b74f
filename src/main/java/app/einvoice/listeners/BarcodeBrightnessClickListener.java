/*
 * Handles taps on the barcode screen's brightness switch. When the switch is on but the app cannot
 * write system settings, it unchecks the switch and asks for that permission. Otherwise it stores
 * the switch state in the activity's static field and in preferences. It then either forces manual
 * brightness at the saved level, or puts back the brightness and mode recorded earlier.
 */
package app.einvoice.listeners;

import android.provider.Settings;
import android.view.View;

import app.util.AppPrefs;
import valneria.viewcontroller.einvoice.EInvoiceBarcodeActivity;

public class BarcodeBrightnessClickListener implements View.OnClickListener {

    public final EInvoiceBarcodeActivity activity;

    public BarcodeBrightnessClickListener(EInvoiceBarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // True when the switch is off, since no permission is needed then, or when the activity
        // reports write access. For example, checked with no access gives false.
        boolean canWriteSettings = (!activity.mSwitchBrightness.isChecked()) || activity.canWriteSettings(activity);

        // 需要授權亮度 但沒有亮度情況
        if (activity.mSwitchBrightness.isChecked() && !canWriteSettings) {

            // Unchecking keeps the switch in line with the fact that brightness cannot be changed
            // yet.
            activity.mSwitchBrightness.setChecked(false);
            activity.showBrightnessPermissionDialog(activity);

        } else {
            EInvoiceBarcodeActivity.barcodeSwitchOn = activity.mSwitchBrightness.isChecked();

            AppPrefs.putBoolean(activity, "keyBarcodeSwitch", EInvoiceBarcodeActivity.barcodeSwitchOn);

            if(EInvoiceBarcodeActivity.barcodeSwitchOn) {

                activity.setBrightnessMode(activity, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

                // The level is saved only when applying it succeeds.
                if(activity.setScreenBrightness(activity, EInvoiceBarcodeActivity.brightnessLevel)){

                    AppPrefs.putInt(activity, "keyBarcodeLight", EInvoiceBarcodeActivity.brightnessLevel);
                }

            }else{  // 恢復原設定

                // If the original values were never captured, there is nothing to restore, and the
                // current brightness stays as it is.
                if(EInvoiceBarcodeActivity.originalBrightness == null || EInvoiceBarcodeActivity.originalBrightnessMode == null)
                    return ;

                // Brightness is set while the mode is still manual, and the original mode is put
                // back afterwards.
                activity.setScreenBrightness(activity, EInvoiceBarcodeActivity.originalBrightness);

                activity.setBrightnessMode(activity, EInvoiceBarcodeActivity.originalBrightnessMode);
            }
        }
    }
}
