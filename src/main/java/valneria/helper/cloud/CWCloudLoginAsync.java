/*
 * Runs a form-encoded sign-in POST on a background thread, stores the result in preferences there,
 * then reports on the UI thread. doInBackground returns true only when status 200 comes with a
 * JSON object holding id and userId. Any other answer or exception sets errorMessage for
 * onPostExecute. The caller must pass exactly baseUrl, e-mail and password, in that order.
 */
package valneria.helper.cloud;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.cloud.sync.CloudSyncManager;
import app.cloud.sync.SyncCallback;
import app.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Signs in to the cloud service: execute(baseUrl, email, password) posts to baseUrl/members/login.
 * On success the e-mail, password, encrypted token and user id are saved (the install is then bound
 * to the cloud) and callback.onSuccess runs; in AUTO_BACKUP mode the due backup follows. Otherwise
 * callback.onFailure gets the server's message or the status code.
 */
public class CWCloudLoginAsync extends AsyncTask<String, Void, Boolean> {

    public enum EMode { NORMAL, AUTO_BACKUP }

    private final Context context;
    private final SyncCallback callback;
    private final EMode mode;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask orders those two calls, so no
     * lock is needed.
     */
    private String errorMessage;

    public CWCloudLoginAsync(Context context, SyncCallback callback, EMode mode) {
        this.context = context;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            HttpPost post = new HttpPost(params[0] + "/members/login");
            List<NameValuePair> form = new ArrayList<>();
            form.add(new BasicNameValuePair("email", params[1]));
            form.add(new BasicNameValuePair("password", params[2]));
            post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
            HttpResponse response = FirebasePerfHttpClient.execute(new DefaultHttpClient(), post);
            int code = response.getStatusLine().getStatusCode();
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            // Only a body starting with "{" is parsed; an HTML or empty body leaves json null, so
            // the failure reports the status code. A malformed object throws and is caught below.
            JsonObject json = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : null;
            if (code != 200 || json == null || !json.has("id") || !json.has("userId")) {
                // Example: a 401 whose body has no "message" gives errorMessage "401".
                errorMessage = json != null && json.has("message") ? json.get("message").getAsString() : "" + code;
                return false;
            }
            // The form values are saved only after the answer checks out, so a failed sign-in
            // keeps the ones stored earlier.
            AppPrefs.putString(context, "keyCWC_email", params[1]);
            AppPrefs.putString(context, "keyCWC_pass", params[2]);
            if (json.has("name")) {
                AppPrefs.putString(context, "key_user_name", json.get("name").getAsString());
            }
            CloudSyncManager.saveLoginToken(context, json.get("id").getAsString(), json.get("userId").getAsString());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // An exception's message can be null, and that null reaches onFailure.
            errorMessage = e.getMessage();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            if (mode == EMode.AUTO_BACKUP) {
                // The backup starts before the callback runs, and onSuccess always receives null.
                new CloudSyncManager(context).backup(true);
            }
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else if (callback != null) {
            callback.onFailure(errorMessage);
        }
    }
}
