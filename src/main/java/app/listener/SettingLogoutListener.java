/*
 * Click handler for the logout dialog in settings. It logs out of cloud sync, disables the cloud
 * logout preference, clears stored member info and shows a success message. It then clears the
 * WebView cookies.
 */
package app.listener;

import android.content.DialogInterface;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.lib.valneria.R;
import com.lib.valneria.main;

import valneria.helper.MemberHelper;
import valneria.viewcontroller.SettingActivity;

import app.cloud.sync.CloudSyncManager;

public class SettingLogoutListener implements DialogInterface.OnClickListener {

    private final SettingActivity activity;

    public SettingLogoutListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CloudSyncManager.logout(activity);
        // Disabling the preference found under this key stops the logout option from being chosen
        // again on this screen.
        activity.findPreference("keyCWCloudLogout").setEnabled(false);
        MemberHelper.clearMemberInfo(activity);
        // 登出成功訊息
        main.showMessage(activity, activity.getString(R.string.str_logout_success), false);
        // Clear cookie
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();
        // Both session cookies and all stored cookies are removed. sync() then flushes the change,
        // so a later WebView starts without the old cookies.
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        cookieSyncManager.sync();
    }
}
