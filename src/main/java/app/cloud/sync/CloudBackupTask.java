/*
 * Uploads the app's database file to the cloud API as a multipart POST, then reports the outcome.
 * The constructor takes the decrypted token from prefs, and the user id and quiet flag from the
 * Bundle. onPreExecute shows a spinner. doInBackground flushes and closes the database, then calls
 * uploadBackup, which records any failure text in errorMessage. onPostExecute runs on the UI
 * thread and dismisses the spinner. On success it stores the backup time, optionally shows the
 * result and a portal web view, and calls onSuccess. On failure it shows a message and calls
 * onFailure.
 */
package app.cloud.sync;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.lib.valneria.R;
import com.lib.valneria.main;

import valneria.helper.MemberHelper;
import valneria.utils.NetworkUtils;

import app.extras.db.DatabaseConfig;
import app.extras.analytics.AnalyticsHelper;
import app.util.DialogUtil;
import app.util.AppPrefs;
import app.util.DateUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * AsyncTask that uploads the local DB to the cloud service.
 */
public class CloudBackupTask extends AsyncTask<String, Void, Boolean> {

    public Context context = null;

    public ProgressDialog progressDialog;

    public DatabaseConfig dbHelper = null;

    public SyncCallback callback = null;

    /**
     * The token comes from prefs, not from the Bundle's key_token. errorMessage stays null until a
     * failure is recorded, and onPostExecute logs "(NULL)" in that case.
     */
    public String token = "", userId = "", errorMessage = null;

    /**
     * When true, the success message and the web view dialog are skipped and onSuccess is called
     * straight away; failures are still shown.
     */
    public boolean silent = false;

    public CloudBackupTask(Context context, Bundle args) {
        this.context = context;
        this.dbHelper = new DatabaseConfig(context);
        this.token = CloudSyncManager.getToken(context);
        this.userId = args.getString("key_userid");
        // A missing key_not_show_result reads as false, so results are shown by default.
        this.silent = args.getBoolean("key_not_show_result");
    }

    public void setCallback(SyncCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(context, "", context.getString(R.string.cwcloud_backup_waiting), true);
    }

    @Override
    public Boolean doInBackground(String... params) {
        // Pending database work is flushed and the helper closed before the raw file is read
        // below.
        dbHelper.flush();

        dbHelper.close();

        try {
            // Any exception, including the file errors rethrown by uploadBackup, yields false with
            // its message kept in errorMessage for onPostExecute.
            return uploadBackup();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
        }

        return false;
    }

    public final Boolean uploadBackup() throws IOException {
        Boolean ret = false;

        String strUrl = CloudSyncManager.getApiUrl();

        // Returns before any client is created when the app is offline or disconnected, with the
        // network error text as the message.
        if (
                NetworkUtils.isOfflineMode()
                || !NetworkUtils.isConnected()
            ) {
            errorMessage = context.getString(R.string.msg_error_please_check_network);
            return false;
        }

        DefaultHttpClient httpClient = new DefaultHttpClient();
        String uploadUrl = strUrl
                + "/db/android/upload?member_type="
                + MemberHelper.getMemberType(context); // 送會員註冊類型給 API

        HttpPost httpPost = new HttpPost(uploadUrl);
        // An empty token still sends the header, as "Bearer " with nothing after it.
        httpPost.setHeader("X-Money", "Bearer " + token);

        MultipartEntityBuilder multipartEntity = MultipartEntityBuilder.create();
        multipartEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        String dbFile;
        // API 17 and later use the app's dataDir; older versions build the fixed
        // /data/data/<package>/databases path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            dbFile = context.getApplicationInfo().dataDir + "/databases/" + DatabaseConfig.dbName;
        }
        else {
            // Use default directory
            String packageName = context.getPackageName();
            dbFile = "/data/data/" + packageName + "/databases/" + DatabaseConfig.dbName;
        }
        Log.e("Backup", "cloud backup path : " + dbFile);

        File dbFolder = new File(dbFile);
        // The whole file is held in memory, and its length is cast to int. A missing or
        // unreadable file ends the backup as a failure before anything is uploaded.
        byte[] blob = new byte[(int) dbFolder.length()];
        try {
            BufferedInputStream bufferedStream = new BufferedInputStream(new FileInputStream(dbFolder));
            bufferedStream.read(blob, 0, blob.length);
            bufferedStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

        String currentDateTimeString = DateUtil.formatNow(2);
        multipartEntity = MultipartEntityBuilder.create();
        multipartEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        // The part is named "myfile" and its filename is dbName, an underscore, the
        // DateUtil.formatNow(2) timestamp, and ".iDB".
        multipartEntity.addBinaryBody(
                "myfile",
                blob,
                ContentType.APPLICATION_OCTET_STREAM,
                DatabaseConfig.dbName + "_" + currentDateTimeString + ".iDB"
        );

        httpPost.setEntity(multipartEntity.build());

        HttpResponse response = FirebasePerfHttpClient.execute(httpClient, httpPost);
        int responseCode = response.getStatusLine().getStatusCode();
        // The body is only logged. The status code alone decides the result.
        String res = EntityUtils.toString(response.getEntity());
        Log.e("Backup", "cloud backup json: " + (res == null ? "NULL" : res));
        // Only exactly 200 counts as success. For example, 201 or 413 sets errorMessage to "201"
        // or "413" and returns false.
        if (responseCode == 200) {
            ret = true;
        } else {
            errorMessage = "" + responseCode;
        }

        return ret;
    }

    @Override
    public void onPostExecute(Boolean result) {
        // The dismiss is guarded so that an exception from it does not stop the result handling
        // below; the finally block drops the reference either way.
        try {
            if (
                    progressDialog != null
                            && progressDialog.isShowing()
                    ) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            progressDialog = null;
        }
        if (result) {
            AnalyticsHelper.logEvent(context, "雲端備份成功");

            // The timestamp is taken again here, so the name shown can differ from the filename
            // sent in the upload.
            String currentDateTimeString = DateUtil.formatNow(2);
            if (!silent) {
                main.showMessage(
                        context,
                        context.getResources().getString(R.string.cwc_backup_ok)
                                + ", DB=" + DatabaseConfig.dbName + "_" + currentDateTimeString + ".iDB");
            }

            // These prefs are written on every success, including silent runs.
            AppPrefs.putLong(context, "keyBackupTime", System.currentTimeMillis());
            AppPrefs.putBoolean(context, "keyIsBackupSuccess", true);

            LayoutInflater inflater = LayoutInflater.from(context);
            // The web view is inflated and starts loading even in silent mode, though the dialog
            // holding it is only shown when not silent.
            final View dialogView = inflater.inflate(R.layout.dialog_cloud_backup_webview, null);
            WebView webView = dialogView.findViewById(R.id.cwc_web);
            String portalUrl = "https://www.portal.example/cloud_backup?id=" + userId + "&token=" + token;
            webView.loadUrl(portalUrl);

            ((Activity) context).runOnUiThread(() -> {
                if (!silent) {
                    // When canShowDialog is false, nothing further happens, so callback.onSuccess
                    // is not called on this path.
                    if (DialogUtil.canShowDialog(context)) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setView(dialogView).setPositiveButton(
                                "OK",
                                (dialog, whichButton) -> {
                                    // Backup success
                                    if (callback != null) {
                                        // In the non-silent path, success is reported only after
                                        // the user presses OK.
                                        callback.onSuccess(null);
                                    }
                                }
                        ).show();
                    }
                } else {
                    // Backup success
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            });
        } else {
            AnalyticsHelper.logEvent(context, "雲端備份失敗:" + (errorMessage == null ? "(NULL)" : errorMessage));

            // The failure message is shown even when silent is set.
            main.showMessage(context, context.getResources().getString(R.string.cwc_backup_fail));

            if (callback != null) {
                callback.onFailure(errorMessage);
            }
        }
        super.onPostExecute(result);
    }
}
