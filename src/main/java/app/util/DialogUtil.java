/*
 * Builds the app's AlertDialogs on demand and reports the user's choice through small callback
 * interfaces. Static methods create and show a new dialog on every call and keep no reference to
 * it; the one shared instance owns a progress dialog, built by LoadingDialog.build, that replaces
 * any earlier one it showed and stays up until dismiss(). This progress dialog is separate from
 * the one LoadingDialog.show keeps, so each must be dismissed through its own class.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.lib.valneria.R;

/**
 * Shared dialogs: alerts, confirmations, text input and a progress dialog. The static methods
 * build a new dialog each time; an instance holds the progress dialog it shows until dismiss().
 */
public class DialogUtil {

    /** Answer of a confirmation: true for the positive button, false for the negative one. */
    public interface ConfirmCallback {
        void onConfirm(boolean confirmed);
    }

    /** Answer of an input dialog: whether OK was pressed, and the text entered. */
    public interface InputCallback {
        void onInput(boolean confirmed, String text);
    }

    /** Runs when an alert is closed. */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Created with the class; every caller of getInstance shares it and so shares its progress
     * field.
     */
    private static final DialogUtil instance = new DialogUtil();

    private AlertDialog progress;

    public static DialogUtil getInstance() {
        return instance;
    }

    /** A dialog can be shown only on an activity that is neither finishing nor destroyed. */
    public static boolean canShowDialog(Context context) {
        // An application or service context cannot host a dialog window, so any non-Activity
        // context gives false.
        if (!(context instanceof Activity))
            return false;
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Theme for platform AlertDialog builders, following the app's light or dark mode. */
    public static int getDialogTheme() {
        // Anything but the system's night mode, an undefined mode included, picks the light theme.
        return ThemeUtil.isLightMode() ? android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Dialog_Alert;
    }

    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ui_ok, null)
                .show();
    }

    public static void showConfirm(Context context, String title, String message, ConfirmCallback callback) {
        // Delegates with the localized OK and Cancel labels.
        showConfirm(context, title, message, context.getString(R.string.ui_ok),
                context.getString(R.string.ui_cancel), callback);
    }

    public static void showConfirm(Context context, String title, String message, String positiveText,
                                   String negativeText, final ConfirmCallback callback) {
        // Not cancelable, so BACK or an outside touch cannot close it: the callback always gets
        // exactly one answer, from a button.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, (dialog, which) -> callback.onConfirm(true))
                .setNegativeButton(negativeText, (dialog, which) -> callback.onConfirm(false))
                .show();
    }

    /** Asks whether to go on with the verify code sent to the given e-mail address. */
    public static void confirmEmail(Activity activity, String email, ConfirmCallback callback) {
        showConfirm(activity, activity.getString(R.string.ui_confirm_email_title),
                activity.getString(R.string.ui_confirm_email_msg, email), callback);
    }

    public static void showInputDialog(Context context, String title, String defaultText, InputCallback callback) {
        showInputDialog(context, title, null, defaultText, callback);
    }

    public static void showInputDialog(Context context, String title, String message, String defaultText,
                                       final InputCallback callback) {
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setText(defaultText);
        // Unlike showConfirm this dialog stays cancelable, so BACK closes it without calling the
        // callback; the text is read when a button is pressed, not when the dialog opens.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(input)
                .setPositiveButton(R.string.ui_ok, (dialog, which) -> callback.onInput(true, input.getText().toString()))
                .setNegativeButton(R.string.ui_cancel, (dialog, which) -> callback.onInput(false, input.getText().toString()))
                .show();
    }

    /** An alert with one button; the listener runs however the alert is closed. */
    public void showAlert(Context context, String message, final DismissListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ui_ok, null)
                .setOnDismissListener(dialog -> listener.onDismiss())
                .show();
    }

    /** Tells the user the subscription is active. */
    public void showSubscribed(Activity activity, DismissListener listener) {
        showAlert(activity, activity.getString(R.string.ui_subscribed_msg), listener);
    }

    public void showProgress(Context context, String message) {
        // Dismissing first keeps at most one progress dialog alive; a second showProgress replaces
        // the first instead of stacking on it.
        dismiss();
        progress = LoadingDialog.build(context, message);
        progress.show();
    }

    public void dismiss() {
        if (progress != null && progress.isShowing())
            progress.dismiss();
        // Cleared even when the dialog was already hidden, so a later dismiss does nothing.
        progress = null;
    }
}
