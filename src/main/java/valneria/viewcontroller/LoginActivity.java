/*
 * Signs the user in with e-mail and password through an asynchronous cloud login and ends with
 * RESULT_OK on success. The e-mail field is prefilled with the saved address. The back button
 * finishes at once. The other button checks that both fields are filled, then starts the login
 * task with the API URL, e-mail and password. A failure keeps the screen open and shows a toast.
 */
package valneria.viewcontroller;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lib.valneria.R;

import valneria.helper.cloud.CWCloudLoginAsync;

import app.base.BaseActivity;
import app.cloud.sync.CloudSyncManager;
import app.cloud.sync.SyncCallback;
import app.util.AppPrefs;

/**
 * Cloud / member sign-in: e-mail and password, sign in or back. Ends with RESULT_OK once signed in.
 */
public class LoginActivity extends BaseActivity {

    public EditText editEmail;

    public EditText editPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        editEmail.setText(CloudSyncManager.getSavedEmail(this));
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();
            return;
        }
        // The e-mail is trimmed; the password is taken exactly as typed.
        String email = editEmail.getText().toString().trim();
        String password = editPassword.getText().toString();
        // Empty fields stop here with a prompt, and no network call is made.
        if (AppPrefs.isEmpty(email) || AppPrefs.isEmpty(password)) {
            AppPrefs.showToast(this, getString(R.string.login_fill_in));
            return;
        }
        new CWCloudLoginAsync(this, new SyncCallback() {
            @Override
            public void onSuccess(String message) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String errorMessage) {
                // The server's error text, when given, is appended to the failure message.
                AppPrefs.showToast(LoginActivity.this, getString(R.string.login_failed)
                        + (errorMessage == null ? "" : errorMessage));
            }
        }, CWCloudLoginAsync.EMode.NORMAL).execute(CloudSyncManager.getApiUrl(), email, password);
    }
}
