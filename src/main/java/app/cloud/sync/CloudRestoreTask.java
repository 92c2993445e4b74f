/*
 * Restores the local database from one cloud backup in stages that run on different threads. The
 * constructor captures the token and user id, and onPreExecute shows a modal progress dialog.
 * doInBackground downloads the backup, writes it to the backup folder and calls DBMethod.restore.
 * onPostExecute closes the dialog, logs an analytics event, shows a message and notifies the
 * SyncCallback. errorMessage is the only channel for failure details from the background stage to
 * the UI stage.
 */
package app.cloud.sync;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.lib.valneria.R;
import com.lib.valneria.main;

import valneria.helper.database.DBMethod;
import valneria.utils.NetworkUtils;

import app.extras.analytics.AnalyticsHelper;
import app.extras.db.DatabaseConfig;
import app.util.AppPrefs;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Downloads one cloud backup (execute(id, displayText, os, date)) into the local backup folder and
 * restores the database from it through DBMethod.restore.
 */
public class CloudRestoreTask extends AsyncTask<String, Void, Boolean> {

    public Context context;

    public SyncCallback callback;

    public ProgressDialog progressDialog;

    /**
     * errorMessage stays null unless a failure path sets it, and e.getMessage() may itself be
     * null.
     */
    public String token, userId, displayText = "", errorMessage;

    /**
     * The token is read once here, so the task uses whatever value was current when it was
     * constructed.
     */
    public CloudRestoreTask(Context context, Bundle args, SyncCallback callback) {
        this.context = context;
        this.token = CloudSyncManager.getToken(context);
        this.userId = args.getString("key_userid");
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(context, "", context.getString(R.string.cwcloud_restore_waiting), true);
    }

    @Override
    public Boolean doInBackground(String... params) {
        displayText = params[1];
        // Checked before any request, so offline runs fail fast with the network message.
        if (NetworkUtils.isOfflineMode() || !NetworkUtils.isConnected()) {
            errorMessage = context.getString(R.string.msg_error_please_check_network);
            return false;
        }
        try {
            HttpGet get = new HttpGet(CloudSyncManager.getApiUrl() + "/members/" + userId
                    + "/uploadHistory/" + params[0] + "/download");
            get.setHeader("X-Money", "Bearer " + token);
            HttpResponse response = FirebasePerfHttpClient.execute(new DefaultHttpClient(), get);
            int code = response.getStatusLine().getStatusCode();
            byte[] data = EntityUtils.toByteArray(response.getEntity());
            if (code != 200) {
                // A non-200 status becomes the error text; for example, 404 gives "404".
                errorMessage = "" + code;
                return false;
            }
            File folder = new File(AppPrefs.getStorageDir() + "/valneria/backup");
            folder.mkdirs();
            // The name embeds the backup id, so id 42 gives cloud_42.iDB; restore receives only
            // this name, not the folder.
            String fileName = "cloud_" + params[0] + ".iDB";
            FileOutputStream out = new FileOutputStream(new File(folder, fileName));
            out.write(data);
            out.close();
            return new DBMethod(new DatabaseConfig(context)).restore(context, fileName);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, from the request, the file write or restore, lands here, and the task
            // returns false.
            errorMessage = e.getMessage();
        }
        return false;
    }

    @Override
    public void onPostExecute(Boolean result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (result) {
            AnalyticsHelper.logEvent(context, "雲端還原成功");
            String msg = context.getString(R.string.main_restoreok) + displayText;
            main.showMessage(context, msg);
            if (callback != null) {
                callback.onSuccess(msg);
            }
        } else {
            AnalyticsHelper.logEvent(context, "雲端還原失敗:" + errorMessage);
            // A null errorMessage adds nothing after the error text, but it reaches onFailure as
            // null.
            main.showMessage(context, context.getString(R.string.main_restoreerr) + (errorMessage == null ? "" : errorMessage));
            if (callback != null) {
                callback.onFailure(errorMessage);
            }
        }
    }
}
