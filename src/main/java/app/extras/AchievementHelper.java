/*
 * Reports achievement codes to the member service and keeps a comma-separated queue of codes in
 * one preference string for later resending. notifyAchievement claims a code at once and shows a
 * top snackbar when the answer is "200". enqueueBonus appends a code to the queue.
 * resendPendingBonuses replays every queued code, sending a broadcast on success and dropping the
 * code on 200 or 403. loadQueue and removeFromQueue both read and rewrite the same
 * "achievement_queue" key, so every path shares that stored string.
 */
package app.extras;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import valneria.helper.topsnackbar.TSnackbar;

import app.cloud.sync.CloudSyncManager;

import member.api.MemberApi;

import app.util.AppPrefs;
import app.util.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;

public class AchievementHelper {
    /**
     * Set while resendPendingBonuses walks the queue, so a second call returns at once.
     */
    public static boolean sending;

    public static void notifyAchievement(Activity activity, String achieveCode) {
        // A claim is sent only with a stored token and an active member; otherwise nothing is sent
        // and nothing is queued.
        if (!AppPrefs.isEmpty(CloudSyncManager.getToken(activity)) && MemberCheck.isActive())
            MemberApi.getInstance().claimAchievement(achieveCode, result -> {
                // The result is compared as text, so only the status "200" shows the snackbar, and
                // it shows with an empty message.
                if (result.equalsIgnoreCase("200"))
                    showAchievementSnackbar(activity, "");
            });
    }


    /** 顯示成就訊息 */
    public static void showAchievementSnackbar(Activity activity, String msg) {
        if (activity == null) return;

        // The snackbar attaches to the activity's root content view.
        View content = activity.findViewById(android.R.id.content);

        TSnackbar snackbar = TSnackbar.make(content, TSnackbar.ShowStyle.TopIcon, msg, 0);
        View snackbarView = snackbar.getView();
        snackbar.show();

        // Tapping the snackbar opens the achievement screen through AchievementSnackbarListener.
        snackbarView.setOnClickListener(new AchievementSnackbarListener(snackbar, activity));
    }

    public static synchronized void resendPendingBonuses(final Context context) {
        String token = CloudSyncManager.getToken(context);

        // Returns before touching the queue when a resend is already running or no token is
        // stored.
        if (sending) return;
        if (AppPrefs.isEmpty(token)) return;

        sending = true;
        ArrayList<String> queue = loadQueue(context);

        for (int i = 0; i < queue.size(); i++) {
            final String code = queue.get(i);
            // Skips the empty entry that loadQueue returns for an empty stored queue.
            if (code.isEmpty()) continue;
            MemberApi.getInstance().claimAchievement(code, result -> {
                // The result is parsed as an int here, while notifyAchievement compares it as
                // text.
                int statusCode = Integer.valueOf(result);
                if (statusCode == 200) {
                    DebugLog.log("AchievementHelper", "resend bonus Success");
                    // On success the broadcast carries the token and an empty message, and then
                    // the code leaves the queue.
                    Intent intent = new Intent("com.lib.valneria.ACHIEVEMENT");
                    Bundle extras = new Bundle();
                    extras.putString("access_token", token);
                    extras.putString("msg", "");
                    intent.putExtras(extras);
                    context.sendBroadcast(intent);

                    DebugLog.log("AchievementHelper", "sendBroadcast" + extras.getString("msg"));

                    removeFromQueue(context, code);
                } else if (statusCode == 403) {
                    removeFromQueue(context, code);
                }
            });

        }

        sending = false;
    }

    public static void enqueueBonus(Context context, String achieveCode) {
        // Without a token or active membership the code is discarded, not queued.
        if (AppPrefs.isEmpty(CloudSyncManager.getToken(context)) || !MemberCheck.isActive()) return;

        String queueStr = AppPrefs.getString(context, "achievement_queue", "");
        // Example: stored "a" plus "b" becomes "a,b"; a code added twice is kept as two entries.
        queueStr = queueStr.isEmpty() ? achieveCode : queueStr + "," + achieveCode;

        AppPrefs.putString(context, "achievement_queue", queueStr);
    }

    public static void removeFromQueue(Context context, String achieveCode) {
        ArrayList<String> queue = loadQueue(context);
        StringBuilder queueStr = new StringBuilder();

        // remove(Object) drops only the first matching entry, so a code queued twice stays queued
        // once.
        queue.remove(achieveCode);

        // Rejoins the remaining codes with commas; an empty list stores an empty string.
        for (int i = 0; i < queue.size(); i++) {
            if (i != 0) queueStr.append(",");
            queueStr.append(queue.get(i));
        }

        AppPrefs.putString(context, "achievement_queue", queueStr.toString());
    }

    public static ArrayList<String> loadQueue(Context context) {
        String queueStr = AppPrefs.getString(context, "achievement_queue", "");
        // Splitting "" gives one empty string rather than an empty array, which is why callers
        // skip empty codes.
        String[] queueArray = queueStr.split(",");
        return new ArrayList<String>(Arrays.asList(queueArray));
    }
}
