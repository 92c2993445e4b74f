/*
 * Entry points for cloud backup and restore, plus static helpers over the session stored in
 * AppPrefs. The token and user id are stored AES-encrypted as hex and decrypted on read with the
 * app's key. isLoggedIn needs both to be non-empty, while isBoundToCloud reads a separate flag.
 * showSyncChoiceDialog and autoBackupIfDue choose between three paths: run a sync mode directly,
 * log in again with the saved email and password first, or open LoginActivity. runSyncMode and
 * backup start CloudBackupTask or CloudHistoryTask with the callback stored on this instance.
 */
package app.cloud.sync;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lib.valneria.App;
import com.lib.valneria.R;
import com.lib.valneria.main;

import valneria.helper.cloud.CWCloudLoginAsync;
import valneria.viewcontroller.LoginActivity;

import app.extras.AesUtil;
import app.extras.analytics.AnalyticsHelper;
import app.util.DialogUtil;
import app.util.AppPrefs;
import app.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Cloud backup / restore entry points and the stored cloud session.
 */
public class CloudSyncManager {

    /**
     * Used for dialogs and for the tasks. CloudBackupTask casts it to Activity, so it must be one
     * when a backup runs.
     */
    public Context context = null;

    /**
     * Set by showSyncChoiceDialog or setCallback, then passed to every task that runSyncMode and
     * backup start.
     */
    public SyncCallback callback = null;

    public CloudSyncManager(Context context) {
        this.context = context;
    }

    /**
     * Runs an automatic backup (or a re-login first) when auto backup is
     * on and the configured interval has elapsed.
     */
    public void autoBackupIfDue(Context context) {
        // The absolute value is compared below, so the argument order does not change the outcome.
        long elapsed = DateUtil.difference(
                System.currentTimeMillis(),
                main.lastBackupTime
        );
        // All four conditions must hold; an interval of 0 turns auto backup off.
        if (
                main.autoBackupInterval != 0
                        && main.isAutoBackupOn
                        && Math.abs(elapsed) >= main.autoBackupInterval
                        && isBoundToCloud(context)
            ) {
            AnalyticsHelper.logEvent(context, "自動備份-準備執行");

            if (isLoggedIn(context)) {
                // showMsg true sets key_not_show_result to false, so the automatic backup still
                // shows its result.
                backup(true);
            } else {
                AnalyticsHelper.logEvent(context, "自動備份-舊版要求登入");
                // The return value is ignored. With no saved credentials no login starts and no
                // backup happens; with the no-op callback, a login success starts nothing from
                // here.
                loginWithSavedCredentials(
                        CWCloudLoginAsync.EMode.AUTO_BACKUP,
                        /*callback=*/new NoopSyncCallback(this)
                );
            }
        }
    }

    // ==================================================================
    // Sync prompt / orchestration
    // ==================================================================

    /**
     * Shows the "backup / restore" picker. On click, validates binding
     * state and runs the matching sync mode (backup or restore history).
     */
    public void showSyncChoiceDialog(Activity activity, SyncCallback callback) {
        // Stop if the activity cannot show a dialog
        if (!DialogUtil.canShowDialog(activity)) {
            return;
        }

        final List<String> arrItems = new ArrayList<String>();
        arrItems.add(
                context.getResources().getString(R.string.main_menu7_1)
        );
        arrItems.add(
                context.getResources().getString(R.string.main_menu7_2)
        );
        final CharSequence[] items = arrItems.toArray(new String[arrItems.size()]);
        // Stored before the dialog so that runSyncMode uses it, including the run after a
        // re-login.
        this.callback = callback;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Position 0 is backup and 1 is history, matching the modes in runSyncMode; backup is
        // preselected.
        builder.setSingleChoiceItems(
                items,
                /*checkedItem=*/ 0,
                (dialog, which) -> {
                    dialog.cancel();

                    if (isBoundToCloud(activity)) {
                        if (isLoggedIn(activity)) {
                            runSyncMode(which);
                        } else {
                            // Log in with the saved credentials, then run the chosen mode
                            loginWithSavedCredentials(
                                    CWCloudLoginAsync.EMode.NORMAL,
                                    /*callback=*/new SyncRunAfterLoginCallback(
                                            this,
                                            which,
                                            activity
                                    )
                            );
                        }
                    } else {
                        // Launch login view if user is not bound
                        Intent intent = new Intent();
                        intent.setClass(activity, LoginActivity.class);
                        // Request code 9002; the activity handles the result.
                        activity.startActivityForResult(
                                intent,
                                9002
                        );
                    }
                }
        );
        builder.setTitle(
                context.getResources().getString(R.string.main_menu7_title)
        );

        builder.setNegativeButton(
                "Cancel",
                new SyncCancelListener(this)
        );

        AlertDialog alert = builder.create();
        alert.show();
    }

    public final void runSyncMode(int mode) {
        Bundle args = new Bundle();
        // key_token is put in the Bundle, but both tasks read the token from prefs themselves.
        args.putString("key_token", getToken(context));
        args.putString("key_userid", getUserId(context));

        // 備份
        if (mode == 0) {
            CloudBackupTask task = new CloudBackupTask(context, args);
            task.setCallback(callback);
            task.execute();
        }

        // 選歷史
        if (mode == 1) {
            new CloudHistoryTask(context, args, callback).execute();
        }
    }

    // ==================================================================
    // Backup / restore entry
    // ==================================================================

    /**
     * Triggers a backup using saved token/userId.
     * @param showMsg whether to show the backup result
     */
    public void backup(boolean showMsg) {
        Bundle args = new Bundle();

        // Reads the session through App.getContext() rather than this.context.
        args.putString(
                "key_token",
                getToken(App.getContext())
        );
        args.putString(
                "key_userid",
                getUserId(App.getContext())
        );
        // 是否要提示訊息
        args.putBoolean(
                "key_not_show_result",
                !showMsg
        );

        CloudBackupTask task = new CloudBackupTask(
                context,
                args
        );

        task.setCallback(callback);

        task.execute();
    }

    public final boolean loginWithSavedCredentials(
            CWCloudLoginAsync.EMode mode,
            SyncCallback callback
    )
    {
        // Returns true only when both the saved email and password are non-empty and a login task
        // was started. When it returns false, the callback is never called.
        boolean ret = false;
        String mail = AppPrefs.getString(
                context,
                "keyCWC_email",
                ""
        );
        String pass = AppPrefs.getString(
                context,
                "keyCWC_pass",
                ""
        );
        if (
                !AppPrefs.isEmpty(mail)
                && !AppPrefs.isEmpty(pass)
            ) {
            ret = true;
            // Passes the API URL, email and password to the login task in that order.
            new CWCloudLoginAsync(context, callback, mode).execute(getApiUrl(), mail, pass);
        }

        return ret;
    }

    // ==================================================================
    // Helper
    // ==================================================================

    public static String getUserName(Context context) {
        String result = "";
        String name = AppPrefs.getString(context, "key_user_name", "");
        String emailName = AppPrefs.getString(context, "keyCWC_email", "");
        if (!AppPrefs.isEmpty(name)) {
            result = name;
        } else {
            if (!AppPrefs.isEmpty(emailName)) {
                String[] split = emailName.split("@");
                result = split[0];
            }
        }
        return result;
    }

    public static String getExpiredDate(Context context) {
        // Stored seconds become milliseconds, so 1000 becomes 1000000. A missing key gives 0,
        // which formats as the epoch date.
        long time = AppPrefs.getLong(context, "Pref_Expired_Date", 0L) * 1000L; //Unix timestamp to  Java timestamp
        Date date = new Date();
        date.setTime(time);
        return DateUtil.format(date, "yyyy年MM月dd日到期");
    }

    public static int getExpiredPoint(Context context) {
        return AppPrefs.getInt(context, "Pref_Expired_Point", 0);
    }

    public static String getToken(Context context) {
        String ret = AppPrefs.getString(context, "key_token", "");
        if (!AppPrefs.isEmpty(ret)) {

            // Decrypted with the same key that saveLoginToken uses to encrypt, so the stored hex
            // round-trips to the raw token.
            ret = AesUtil.decryptFromHex(ret, AppPrefs.getEncryptionKey(context) );
        }
        return ret;
    }

    public static String getUserId(Context context) {
        String ret = AppPrefs.getString(context, "key_userid", "");
        if (!AppPrefs.isEmpty(ret)) {
            ret = AesUtil.decryptFromHex(ret, AppPrefs.getEncryptionKey(context) );
        }
        return ret;
    }

    public static int getPoint(Context context) {
        return AppPrefs.getInt(context, "Pref_Point", 0);
    }

    public static String getAvatarUrl(Context context) {
        return AppPrefs.getString(context, "key_user_avatar", "");
    }

    public static boolean isBoundToCloud(Context context) {
        return AppPrefs.getBoolean(context, "keySuccessBindCWCloud", false);
    }

    public static boolean isLoggedIn(Context context) {
        String token = getToken(context);
        String userId = getUserId(context);
        return (!AppPrefs.isEmpty(token) && !AppPrefs.isEmpty(userId));
    }

    /**
     * Clears the binding, credentials, session, profile and points. Pref_Expired_* and the backup
     * time prefs are left as they are.
     */
    public static void logout(final Context context) {
        main.isCloudBound = false;

        AppPrefs.putBoolean(context, "keySuccessBindCWCloud", false);

        AppPrefs.putString(context, "keyCWC_email", "");
        AppPrefs.putString(context, "keyCWC_pass", "");
        AppPrefs.putString(context, "key_token", "");
        AppPrefs.putString(context, "key_userid", "");
        AppPrefs.putString(context, "key_user_name", "");
        AppPrefs.putString(context, "key_user_avatar", "");
        AppPrefs.putInt(context, "Pref_Point", 0);
    }

    public void setCallback(SyncCallback callback) {
        this.callback = callback;
    }

    /**
     * Persists the encrypted token + userId after a successful login
     * and marks the install as bound to the cloud service.
     */
    public static void saveLoginToken(Context context, String token, String userId) {
        // Each value is encrypted to hex with the app's key before it is stored, which is the form
        // getToken and getUserId expect.
        AppPrefs.putString(
                context,
                "key_token",
                AesUtil.encryptToHex(
                        token,
                        AppPrefs.getEncryptionKey(context)
                )
        );
        AppPrefs.putString(
                context,
                "key_userid",
                AesUtil.encryptToHex(
                        userId,
                        AppPrefs.getEncryptionKey(context)
                )
        );
        setBoundToCloud(context, true);
    }

    /**
     * Returns the cloud endpoint used by the login, upload and history calls.
     * Stays on HTTPS even if configuring the HTTPS socket factory fails.
     * The setting valneria.server (system property, else environment VALNERIA_SERVER), e.g.
     * http://127.0.0.1:8080, points it at that server instead.
     */
    public static String getApiUrl() {
        String url = "https://cloud-api.example/api";
        String server = System.getProperty("valneria.server", System.getenv("VALNERIA_SERVER"));
        if (server != null && !server.isEmpty()) {
            url = server + "/api";
        }

        try {
            // This sets the verifier on the shared default socket factory on every call; a failure
            // is printed and the URL is still returned.
            SSLSocketFactory
                    .getSocketFactory().setHostnameVerifier(
                            SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static void setBoundToCloud(Context context, boolean toBind) {
        // The in-memory flag and the pref are updated together so that they agree.
        main.isCloudBound = toBind;

        AppPrefs.putBoolean(context, "keySuccessBindCWCloud", toBind);
    }

    public static String getSavedEmail(Context context) {
        String email = AppPrefs.getString(context, "keyCWC_email", "");
        return !AppPrefs.isEmpty(email) ? email : "";
    }
}
