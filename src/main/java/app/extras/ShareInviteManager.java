/*
 * Handles shared-ledger invites through a single shared instance. handleInviteLink reads the
 * inviter name and invite code from the link into fields, then asks the user to accept. Acceptance
 * runs checkAndJoin, which requires network, then a logged-in member, then VIP status, before
 * sending the stored code through MemberApi. When login is missing it sets the joining flag and
 * opens the login screen. isJoining then reports true until the next checkAndJoin resets it.
 */
package app.extras;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import valneria.helper.MemberHelper;
import valneria.viewcontroller.LoginActivity;

import member.api.MemberApi;

import org.json.JSONObject;

import app.util.AppPrefs;
import app.util.DialogUtil;

public class ShareInviteManager {

    /**
     * The holder class delays creation until getInstance first runs, and class initialisation
     * creates the instance exactly once.
     */
    private static final class InstanceHolder {
        public static final ShareInviteManager instance = new ShareInviteManager();

    }
    public static ShareInviteManager getInstance(){
        return InstanceHolder.instance;
    }

    public boolean joining;
    public String inviteCode;
    public String inviterName;

    public boolean isJoining() { return joining; }

    public void checkAndJoin(Context context) {
        // Cleared first, so the flag ends up true only when this call leaves for the login screen.
        setJoining(false);

        if (!AppPrefs.isNetworkConnected(context)) {
            DialogUtil.showAlert(context, "訊息", "請先登入或確定您的網路狀況以使用此功能");
            return;
        }

        if (!MemberHelper.isLoggedIn()) {
            setJoining(true);
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            ((Activity)context).startActivity(intent);
            return;
        }

        if (!MemberHelper.isVip(context)) {
            showUpgradeDialog(context);
            return;
        }

        joinShareBook(context);
    }

    public void setJoining(boolean joining) {
        this.joining = joining;
    }

    public final void showUpgradeDialog(Context context) {
        DialogUtil.showConfirm(context, "提示", "請升級至VIP以使用此功能", new ShareInviteOpenDescListener(this, context));
    }

    public void handleInviteLink(Context context, String urlLink) {

        Uri uri = Uri.parse(urlLink);
        // Both fields are overwritten by every link, so a later link replaces an earlier pending
        // code.
        inviterName = uri.getQueryParameter("name");
        inviteCode = uri.getQueryParameter("code");
        if (AppPrefs.isEmpty(inviteCode)) {
            AppPrefs.showToast(context, "沒有收到邀請碼");
            return;
        }
        // A missing name is replaced by empty text before it is formatted into the message.
        if(AppPrefs.isEmpty(inviterName)) {
            inviterName = "";
        }
        DialogUtil.showConfirm(context, "共享帳本邀請",
                String.format("您已收到%s的共享帳本邀請，是否同意接受邀請以查看彼此帳目？", inviterName),
                new ShareInviteAcceptListener(this, context));
    }

    public final void joinShareBook(Context context) {
        // Status 200 shows the success alert, and any other status shows the server's msg field.
        // Both callbacks parse the body's string form as JSON, and a null error shows nothing.
        MemberApi.getInstance().inviteFriend(inviteCode, (response)->{
            JSONObject jsonObject = new JSONObject(response.toString());
            int status = jsonObject.getInt("status");
            if (status==200) {
                DialogUtil.showAlert(context, "恭喜！","您已成功加入共享帳本會員！請點擊左上選單以進入查看共享帳本");
            }
            else {
                String msg = jsonObject.getString("msg");
                DialogUtil.showAlert(context, "訊息", msg);
            }
        }, (error)->{
            if (error!=null) {
                JSONObject jsonObject = new JSONObject(error.toString());
                String msg = jsonObject.getString("msg");
                DialogUtil.showAlert(context, "訊息", msg);
            }
        });
    }
}
