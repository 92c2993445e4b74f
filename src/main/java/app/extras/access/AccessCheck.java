/*
 * Keeps app-wide gating in preferences through AppPrefs: the accepted privacy-terms version and a
 * paid-unlock flag. It also holds entry points to the purchase and rating screens. checkPrivacy
 * relies on isBlocked to decide whether to prompt, and accepting writes PRIVACY_VERSION so later
 * isBlocked calls return false. Raising PRIVACY_VERSION makes every stored value below it count as
 * blocked again.
 */
package app.extras.access;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lib.valneria.R;

import app.util.AppPrefs;

/** Privacy consent, the paid-unlock check and the purchase and feedback prompts. */
public class AccessCheck {

    /** Version of the privacy terms the user must have accepted. */
    public static final int PRIVACY_VERSION = 1;
    /**
     * Holds an int; a missing key reads as 0, which is below PRIVACY_VERSION, so a fresh install
     * starts blocked.
     */
    public static final String KEY_PRIVACY = "Pref_PrivacyVersion";
    /** The one-time paid unlock: no code here writes it and no key is made, so the check stays closed. */
    private static final String KEY_UNLOCK = "Pref_PaidUnlock";
    /** Request code whose results (711-713) HomeActivity handles. */
    private static final int REQUEST_PURCHASE = 700;

    /** Asks again for consent when the accepted privacy terms are older than the current ones. */
    public static void checkPrivacy(final Activity activity) {
        // Returns early when the terms are already accepted, or when the activity is finishing and
        // a dialog should not be attached to it.
        if (!isBlocked(activity) || activity.isFinishing()) return;
        // Not cancelable, so only the two buttons close it. Declining writes nothing, so the
        // prompt returns on the next checkPrivacy call.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.core_privacy_title)
                .setMessage(R.string.core_privacy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.core_accept,
                        (d, w) -> AppPrefs.putInt(activity, KEY_PRIVACY, PRIVACY_VERSION))
                .setNegativeButton(R.string.core_decline, null)
                .show();
    }

    /** True while the current privacy terms are not accepted. */
    public static boolean isBlocked(Context context) {
        return AppPrefs.getInt(context, KEY_PRIVACY, 0) < PRIVACY_VERSION;
    }

    /** True when the one-time paid unlock was bought. */
    public static boolean hasAccess(Context context) {
        return AppPrefs.getBoolean(context, KEY_UNLOCK, false);
    }

    /** Opens the purchase screen; mode tells it what the user wanted (1 = export). */
    public static void showPurchase(Activity activity, int mode) {
        Intent intent = new Intent();
        // The target is named by a string, so a renamed activity class fails only at run time.
        intent.setClassName(activity, "valneria.viewcontroller.InAppDescActivity");
        intent.putExtra("mode", mode);
        // The result comes back to the given activity's onActivityResult under REQUEST_PURCHASE.
        activity.startActivityForResult(intent, REQUEST_PURCHASE);
    }

    /** Asks for a rating; accepting opens the app's store page. */
    public void showFeedback(final Context context) {
        // An instance method, unlike the others, so callers need an AccessCheck object. Choosing
        // later stores nothing, so the prompt can be shown again at any time.
        new AlertDialog.Builder(context)
                .setTitle(R.string.core_feedback_title)
                .setMessage(R.string.core_feedback_message)
                .setPositiveButton(R.string.core_feedback_rate, (d, w) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName()));
                    context.startActivity(intent);
                })
                .setNegativeButton(R.string.core_feedback_later, null)
                .show();
    }
}
