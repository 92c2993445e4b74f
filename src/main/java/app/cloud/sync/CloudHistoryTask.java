/*
 * Fetches the user's Android backup list from the cloud API and shows it as a single-choice
 * dialog. doInBackground sends a GET for the member's uploadHistory, filtered to container
 * "android". It parses the JSON array with Gson into CloudBackupRecord objects, builds each one's
 * display text and fills history. onPostExecute turns history into dialog items wired to
 * BackupItemClickListener and RestoreCancelListener. Those listeners read this task's context,
 * args, callback, history and dialog fields. On failure, errorMessage is shown as a toast when it
 * is not empty.
 */
package app.cloud.sync;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.google.gson.Gson;
import com.lib.valneria.R;

import valneria.utils.NetworkUtils;

import app.util.DialogUtil;
import app.util.AppPrefs;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * AsyncTask that lists the remote backup history and lets the user pick
 * one to restore.
 */
public class CloudHistoryTask extends AsyncTask<String, Void, Boolean> {

    public Context context = null;

    /**
     * Kept so that the restore step started from the dialog receives the same Bundle.
     */
    public Bundle args = null;

    public String token = "", userId = "", errorMessage;

    public SyncCallback callback = null;

    /**
     * Filled on the background thread, then read on the UI thread by onPostExecute and
     * BackupItemClickListener; its positions match the dialog items.
     */
    public ArrayList<CloudBackupRecord> history = null;

    /**
     * Assigned only when the dialog is actually shown; BackupItemClickListener dismisses it.
     */
    public AlertDialog dialog;

    public CloudHistoryTask(Context context, Bundle args, SyncCallback callback) {
        this.context = context;
        this.args = args;
        this.token = CloudSyncManager.getToken(context);
        this.userId = args.getString("key_userid");
        this.callback = callback;
        this.history = new ArrayList<CloudBackupRecord>();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Boolean doInBackground(String... params) {
        Boolean ret = false;

        // Offline mode sets its own message for onPostExecute to show.
        if (
                NetworkUtils.isOfflineMode()
                || !NetworkUtils.isConnected()
            ) {
            errorMessage = "請確認網路狀態是否正常";
            return ret;
        }

        try {
            String strUrl = CloudSyncManager.getApiUrl();
            DefaultHttpClient httpClient = new DefaultHttpClient();
            // The filter is the URL-encoded JSON {"where":{"container":"android"}}, appended after
            // the member id.
            String apiUrl = "/members/" + userId +
                    "/uploadHistory?filter=" +
                    Uri.encode("{\"where\":{\"container\":\"android\"}}");

            HttpGet httpGet = new HttpGet(strUrl + apiUrl);
            httpGet.setHeader("X-Money", "Bearer " + token);

            HttpResponse response = FirebasePerfHttpClient.execute(httpClient, httpGet);
            // A status other than 200 returns false with the status as the message, e.g. "500".
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                String res = EntityUtils.toString(entity);

                Gson parser = new Gson();
                // Gson returns null for an empty body, so records.length would throw
                // NullPointerException, which the generic catch below turns into a false result.
                CloudBackupRecord[] records = parser.fromJson(res, CloudBackupRecord[].class);

                // Cleared first so that a second run does not duplicate entries.
                history.clear();
                for (int i= 0; i<records.length; i++) {
                    StringBuffer sb = new StringBuffer();
                    CloudBackupRecord item = records[i];
                    // For a record with date D, count 12 and OS android, the text is "D,\n(Count:
                    // 12 , OS: android)\n".
                    item.setDisplayText(sb.append(item.getDate()).append(",").append("\n(Count: ").append(item.getCount()).append(" , ")
                            .append("OS: ").append(item.getOs()).append(")\n").toString());
                    history.add(item);
                }

                ret = true;
            } else {
                errorMessage = "" + response.getStatusLine().getStatusCode();
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
        } catch (Exception e) {
            // Exceptions give false with their message, which onPostExecute shows.
            e.printStackTrace();
            errorMessage = e.getMessage();
        }
        return ret;
    }

    @Override
    public void onPostExecute(Boolean result) {
        if (result) {
            // An empty history still builds a dialog, just with no items.
            final CharSequence[] items = new CharSequence[history.size()];
            for (int i=0;i<history.size();i++) {
                items[i] = history.get(i).getDisplayText();
            }

            if (DialogUtil.canShowDialog(context)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setSingleChoiceItems(
                        items,
                        -1,
                        new BackupItemClickListener(this)
                );

                builder.setTitle(context.getResources().getString(R.string.dlg_title_restore_cloud_db));
                builder.setNegativeButton("Cancel", new RestoreCancelListener(this));

                dialog = builder.create();
                dialog.show();
            }

        } else {
            // A failure with a message shows it as a toast.
            if (!AppPrefs.isEmpty(errorMessage)) {
                AppPrefs.showToast(context, errorMessage);
            }
        }
        super.onPostExecute(result);
    }
}
