package valneria.viewcontroller;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;

/** Answers the dialogs the screens show, as a user would. */
final class UiSupport {
    private UiSupport() {
    }

    /** Presses the positive button of the dialog on screen (platform or AndroidX AlertDialog). */
    static void confirm() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    static void press(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        if (dialog instanceof androidx.appcompat.app.AlertDialog)
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(button).performClick();
        else
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Whether two amounts are equal as numbers ("-40" and "-40.0"). */
    static boolean same(String expected, String actual) {
        return new BigDecimal(expected).compareTo(new BigDecimal(actual)) == 0;
    }
}
