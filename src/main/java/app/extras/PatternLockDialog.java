/*
 * Shows a single non-cancelable unlock dialog over a blurred activity. The user draws a pattern
 * or, from API 23 with the fingerprint preference on, uses the fingerprint sensor, and both paths
 * report through one LockCallback. The static showing flag prevents stacked dialogs:
 * showLockDialog sets it before building and clears it only on a setup failure. The flag then
 * stays set until dismissDialog, clearShowing or setShowing resets it. The dialog and FingerHelper
 * live in static fields, and the stored pattern string is read and written through preferences.
 */
package app.extras;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.util.AppPrefs;

import com.andrognito.patternlockview.PatternLockView;
import com.lib.valneria.R;

import valneria.helper.fingerprint.FingerHelper;

import jp.wasabeef.blurry.Blurry;

public class PatternLockDialog {
    /**
     * Holds the dialog most recently built by showLockDialog. It is not cleared on dismiss, so
     * getDialog can return a dismissed dialog.
     */
    public static Dialog lockDialog = null;

    public static Dialog getDialog() {
        return lockDialog;
    }

    public static boolean showing = false;

    public static FingerHelper getFingerHelper() {
        return fingerHelper;
    }

    /**
     * Set only when fingerprint listening starts, and reset to null when the sensor reports an
     * error state or setup throws. Below API 23, or with the preference off, it keeps whatever an
     * earlier call left.
     */
    public static FingerHelper fingerHelper = null;

    public interface LockCallback {
        void onResult(boolean correct);
    }

    public static void dismissDialog() {
        // Does nothing unless the flag is set, so a dialog whose flag was already cleared through
        // clearShowing is not dismissed here.
        if (showing && lockDialog != null) {
            showing = false;
            lockDialog.dismiss();
            lockDialog.cancel();
        }
    }

    public static void clearShowing() {
        showing = false;
    }

    public static boolean setShowing(boolean showing) {
        return PatternLockDialog.showing = showing;
    }

    public static String loadLockNumber(Context context) {
        return AppPrefs.getString(context, "key_user_lock_number", "");
    }

    public static void saveLockNumber(Context context, String number) {
        AppPrefs.putString(context, "key_user_lock_number", number);
    }

    public static void showLockDialog(Context context, LockCallback cb) {
        if (context == null) {
            return;
        }
        // A second call while the flag is set returns without invoking cb.
        if (showing) {
            return;
        }
        showing = true;
        try {
            lockDialog = new Dialog(context);
            lockDialog.setContentView(R.layout.dialog_finger_lock);

            lockDialog.getWindow().getAttributes().windowAnimations = R.style.AnimationDialogFloatUp;
            lockDialog.setCancelable(false);
            lockDialog.setCanceledOnTouchOutside(false);

            lockDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            lockDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            lockDialog.getWindow().getAttributes().dimAmount = 0.6f;
            // If blurring fails, for example when the context is not an Activity and the cast
            // throws, the dim is raised to full instead.
            try {
                blurActivity((Activity) context);
            } catch (Exception e) {
                lockDialog.getWindow().getAttributes().dimAmount = 1f;
            }
            PatternLockView patternLine = lockDialog.findViewById(R.id.pattern_lock_view);
            // The stored pattern is read once at show time and handed to PatternCompareListener,
            // so a pattern saved while the dialog is open is not seen.
            String lockNumber = loadLockNumber(context);

            TextView txtTitle = lockDialog.findViewById(R.id.tv_title);
            Button btnForgot = lockDialog.findViewById(R.id.btn_forget);

            boolean lockHapticFeedbackEnabled = AppPrefs.isHapticFeedbackEnabled(context);
            if (!lockHapticFeedbackEnabled) {
                patternLine.setEnableHapticFeedback(false);
            }

            patternLine.addPatternLockListener(
                    new PatternCompareListener(txtTitle, context, lockNumber, patternLine,
                            cb
                    )
            );
            btnForgot.setOnClickListener(new LockForgotClickListener(context, cb));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean fingerprintOn = AppPrefs.getBoolean(
                        context, "key_open_finger_printer", false);

                if (fingerprintOn) {
                    try {
                        fingerHelper = new FingerHelper(context);
                        // Listening starts, and the fingerprint image becomes visible, only when
                        // FingerHelper reports no error state.
                        if (fingerHelper.getErrorState() == FingerHelper.FingerErrorState.None) {
                            fingerHelper.startListening(new FingerprintCallback(cb, context));

                            lockDialog.findViewById(R.id.img_finger).setVisibility(View.VISIBLE);
                        } else {
                            fingerHelper = null;
                        }
                    } catch (Exception e) {
                        fingerHelper = null;
                        Log.e("LogHelper", String.valueOf(e.getMessage()));
                        e.printStackTrace();
                    }
                }
            }
            // With a non-Activity context or a finishing activity, the dialog is built but not
            // shown, and the showing flag stays set.
            if (context instanceof Activity &&
                    !((Activity) context).isFinishing())
                lockDialog.show();
        } catch (Exception e) {
            // Any setup failure calls removeBlur to undo blurActivity and clears the flag, so a
            // later call can build the dialog again.
            e.printStackTrace();
            showing = false;
            removeBlur(context);
        }

    }

    /**
     * Draws a blurred copy over the activity's content view using radius 15 and sampling 2;
     * removeBlur deletes it from the same view.
     */
    public static void blurActivity(Activity activity) {
        Blurry.Composer blurBuilder = Blurry.with(activity);
        blurBuilder.radius(15);
        blurBuilder.sampling(2);
        blurBuilder.onto(activity.findViewById(android.R.id.content));
    }

    /**
     * Only an Activity context has a content view to clear. Errors from Blurry are logged and
     * ignored.
     */
    public static void removeBlur(Context context) {
        try {
            if (context != null && context instanceof Activity)
                Blurry.delete(((Activity) context).findViewById(android.R.id.content));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
