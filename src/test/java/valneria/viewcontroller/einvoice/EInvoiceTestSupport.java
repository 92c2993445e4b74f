/*
 * Shared setup for the e-invoice tests. startServer loads the local server with one carrier whose
 * invoices are generated with dates relative to today. textOf gathers the visible texts of a
 * dialog from its view tree. clickPositive presses a dialog's positive button and then runs the
 * main looper until it is idle, so the click's effects are complete when the call returns.
 */
package valneria.viewcontroller.einvoice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import localserver.LocalServer;
import member.api.ServerSupport;

/** Shared steps of the e-invoice tests: the local server stand-in with carrier data, and dialogs. */
public final class EInvoiceTestSupport {
    /**
     * Barcode and verify code of the single carrier that startServer loads.
     */
    public static final String BARCODE = "/ABC+123";
    public static final String VERIFY = "1234";

    private EInvoiceTestSupport() {
    }

    /** Starts the stand-in with one carrier whose invoices are dated the given days ago. */
    public static LocalServer startServer(int... daysAgo) throws Exception {
        LocalServer server = ServerSupport.start();
        StringBuilder invoices = new StringBuilder();
        // Entry i gets invoice number "AB1000000"+i, seller "Shop"+i and amount 100+i. For
        // example, startServer(0, 3) gives AB10000000 dated today with amount 100, and AB10000001
        // dated three days ago with amount 101. Each invoice has one item of 60.
        for (int i = 0; i < daysAgo.length; i++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -daysAgo[i]);
            // The locale is fixed so the date text does not depend on the default locale.
            String date = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(c.getTime());
            // A comma goes before every entry except the first, so the JSON array stays valid;
            // with no arguments the array is empty.
            invoices.append(i == 0 ? "" : ",").append("{\"invNum\":\"AB1000000").append(i)
                    .append("\",\"invDate\":\"").append(date).append("\",\"sellerBan\":\"12345678\",")
                    .append("\"sellerName\":\"Shop").append(i).append("\",\"sellerAddress\":\"Road\",")
                    .append("\"amount\":\"").append(100 + i).append("\",\"randomNumber\":\"1234\",")
                    .append("\"items\":[{\"description\":\"Coffee\",\"quantity\":\"1\",\"unitPrice\":\"60\",")
                    .append("\"amount\":\"60\"}]}");
        }
        server.load("{\"carriers\":[{\"barcode\":\"" + BARCODE + "\",\"verifyCode\":\"" + VERIFY
                + "\",\"invoices\":[" + invoices + "]}]}");
        return server;
    }

    /** All texts shown in the dialog (title, message, buttons). */
    static String textOf(Dialog dialog) {
        StringBuilder out = new StringBuilder();
        // The walk starts at the window's decor view, so the title, message and buttons are all
        // reached.
        collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Only shown TextViews count, so hidden ones such as an unused title are skipped. Buttons
        // are TextViews, so their labels are included too. Each text ends with a newline.
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static void clickPositive(Dialog dialog) {
        // Handles both AppCompat and platform AlertDialogs; any other Dialog fails with a
        // ClassCastException.
        View button = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        butterknife.internal.DebounceReset.reset();
        button.performClick();
        // Runs the work that the click posted, such as dismissal or follow-up dialogs, before
        // returning to the test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
