/*
 * Shows new-version dialogs based on the member service's answer and on update state kept in
 * preferences. fetchVersionInfo asks the service for app info and stores any notice fields it
 * returns. When the isNeedUpdate level passes the gate for its value, fetchVersionInfo saves the
 * level and calls showUpdateHint. If the request fails or the status is not 200, it falls back to
 * checkVersion, which replays the last stored level. showUpdateHint runs VersionCheckTask with the
 * level on the UI thread. isUpdateAllowed and isUpdateReminderDue are the shared gates.
 */
package app.extras;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.lib.valneria.App;
import com.lib.valneria.R;

import app.cloud.sync.CloudSyncManager;

import androidx.appcompat.app.AlertDialog;

import app.util.AppLog;
import app.util.AppPrefs;
import app.util.DateUtil;
import app.util.DebugLog;

import member.api.MemberApi;

public class UpdateChecker {

    /** 提示用戶下載新版本 */
    public static void promptUpdate(Activity activity) {
        showUpdateChoiceDialog(activity);
    }

    /** 顯示「需要更新」提示 */
    public static void showUpdateNotice(Activity activity) {
        showUpdateOkDialog(activity);
    }

    /** 顯示「需要更新」提示 */
    public static void showUpdateOkDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.title_new_version);
        builder.setMessage(R.string.msg_new_version_update);
        builder.setPositiveButton(R.string.dlg_ok, new UpdateOkListener(activity));
        // Not cancelable, so the dialog closes only through its OK button, which UpdateOkListener
        // handles.
        builder.setCancelable(false);
        Dialog dlg = builder.create();
        // Showing a dialog on a finishing activity can throw, so the dialog is shown only while
        // the activity is alive.
        if (!activity.isFinishing()) {
            dlg.show();
        }
    }

    public static void showUpdateChoiceDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.title_new_version);
        builder.setMessage(R.string.msg_new_version);
        builder.setPositiveButton(R.string.btn_goto_now, new GotoMarketListener(activity));
        // Unlike the OK dialog, this one can be cancelled and offers a skip button next to the
        // store button.
        builder.setNegativeButton(R.string.btn_pass, new CancelDialogListener(activity));
        Dialog dlg = builder.create();
        if (!activity.isFinishing()) {
            dlg.show();
        }
    }

    /** 依本機紀錄的更新狀態顯示提示 */
    public static void checkVersion(final Activity activity) {
        // The stored level defaults to "0" when none has been saved yet.
        final String previousUpdate = AppPrefs.getString(App.getContext(), AppPrefs.updateStatusKey(), "0");

        try {
            // A "-1" state for the current version suppresses the replayed hint.
            if (!isUpdateAllowed(App.getContext()))
                return;

            // showUpdateHint posts to the UI thread again, so VersionCheckTask runs after a second
            // post.
            activity.runOnUiThread(() -> showUpdateHint(activity, previousUpdate));
        } catch ( Exception e ) {
            AppLog.log("checkVersion Exception : " + e.getMessage());
        }
    }

    /** 檢查是否需要更新 */
    public static void fetchVersionInfo(final Activity activity) {
        MemberApi.getInstance().fetchAppInfo(jObj -> {
            if (jObj == null) {
                checkVersion(activity);
                return;
            }

            // The status is read as an int and turned back into text for the comparison.
            String statusCode = jObj.get("statusCode").getAsInt() + "";

            if (!statusCode.equalsIgnoreCase("200")) {
                checkVersion(activity);
                return;
            }

            // Notices the answer carries are kept for HomeActivity.checkUpdates on the next start.
            String[][] notices = {{"updateInfo", "keyUpdateBox"}, {"updateUrl", "keyUpdateUrl"},
                    {"updateMessage", "keyUpdateMsg"}, {"updateError", "keyUpdateErr"}, {"updateToast", "keyUpdateToast"}};
            // Each pair maps a response field to a preference key; absent fields leave the old
            // stored value untouched.
            for (String[] notice : notices) {
                if (jObj.has(notice[0])) {
                    AppPrefs.putString(App.getContext(), notice[1], jObj.get(notice[0]).getAsString());
                }
            }

            String isNeedUpdate = jObj.get("isNeedUpdate").getAsString();

            if (!TextUtils.isEmpty(isNeedUpdate)) {
                // Any one condition suffices: the version is not marked "-1"; the level is 2; the
                // level is 3 and the user is logged in; the level is 4 and the reminder is due; or
                // the level is 5 and both hold. Evaluation short-circuits, so isUpdateReminderDue,
                // which rewrites its timestamp, runs only when the earlier tests fail.
                boolean checkOK = isUpdateAllowed(App.getContext()) ||
                        isNeedUpdate.equalsIgnoreCase("2") ||
                        (isNeedUpdate.equalsIgnoreCase("3") && CloudSyncManager.isLoggedIn(App.getContext())) ||
                        (isNeedUpdate.equalsIgnoreCase("4") && isUpdateReminderDue(App.getContext())) ||
                        (isNeedUpdate.equalsIgnoreCase("5") && isUpdateReminderDue(App.getContext()) && CloudSyncManager.isLoggedIn(App.getContext()));

                if (checkOK) {
                    // The level is stored only when it is shown, so checkVersion can replay it
                    // later.
                    AppPrefs.putString(App.getContext(), AppPrefs.updateStatusKey(), isNeedUpdate);
                    showUpdateHint(activity, isNeedUpdate);
                }
                AppLog.log("checkVersion Success");
            } else {
                AppLog.log("checkVersion isNeedUpdate Get Null");
            }
        });
    }

    /** 距上次提醒是否已過期 */
    public static boolean isUpdateReminderDue(Context context) {
        // The timestamp is kept per version name, so each new version starts its own reminder
        // clock.
        String key = "key_update_hint_time" + AppPrefs.getVersionName(context);
        long lastRemind = AppPrefs.getLong(context, key, 0L);

        // The first call stores the current time but still compares using lastRemind 0 below.
        if (lastRemind == 0) {
            AppPrefs.putLong(context, key, System.currentTimeMillis());
        }

        long diff = DateUtil.diffDays(lastRemind);

        DebugLog.log("isUpdateExpire lastRemind:" + lastRemind);
        DebugLog.log("isUpdateExpire Now:" + System.currentTimeMillis());
        DebugLog.log("isUpdateExpire diffDate:" + diff);

        // diffDate 不為 0 代表已過期
        if (diff != 0) {
            AppPrefs.putLong(context, key, System.currentTimeMillis());
            return true;
        }
        return false;
    }

    /** 目前版本的更新狀態不為 -1 時才允許提示 */
    public static boolean isUpdateAllowed(Context context) {
        // The preference key is the version name itself; any value other than "-1", including the
        // "0" default, allows prompts.
        String isMandatory = AppPrefs.getString(context,AppPrefs.getVersionName(context),"0");

        return isMandatory == null || !isMandatory.equalsIgnoreCase("-1");
    }

    public static void showUpdateHint(final Activity activity, String mandatory) {
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise.
        activity.runOnUiThread(new VersionCheckTask(mandatory, activity));
    }
}
