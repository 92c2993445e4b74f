/*
 * Gates VIP features. requireVip shows an upgrade prompt to users who are not VIP. isVipUnlocked
 * decides access from login and membership state.
 */
package app.extras;

import android.content.Context;

import com.lib.valneria.App;

import valneria.helper.MemberHelper;

import app.util.DialogUtil;

/**
 * VIP 功能閘門：未開通會顯示升級導向，已開通則放行。
 */
public class VipGate {

    public static void requireVip(Context context) {
        if (MemberHelper.isVip(context)) return; // 已開通就不提示

        // The upgrade button opens InAppDescActivity through InAppDescOpener.
        DialogUtil.showConfirm(context, "提示",
                "請升級至VIP以解鎖此功能", "前往升級", "關閉",
                new InAppDescOpener(context));
    }

    public static boolean isVipUnlocked() {
        boolean exchangeEnabled;

        // A logged-in user needs VIP. A user who is not logged in but is an active member is
        // unlocked. Anyone else falls back to the stored VIP flag.
        if (MemberHelper.isLoggedIn()) {
            exchangeEnabled = MemberHelper.isVip(App.getContext());
        } else if (MemberCheck.isActive()) {
            exchangeEnabled = true;
        } else {
            exchangeEnabled = false;
            if (MemberHelper.isVip(App.getContext())) {
                exchangeEnabled = true;
            }
        }

        return exchangeEnabled;
    }
}
