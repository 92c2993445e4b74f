/*
 * Screen for buying the VIP subscription. onCreate logs the screen view, creates a billing helper
 * only for users who are not VIP, and labels the page according to VIP status. A tap on the buy
 * image goes to purchaseProduct, which needs a logged-in user and a matching SkuDetails entry in
 * subscriptions, filled by queryProducts. The recheck button sends the first existing subscription
 * purchase to the server through purchaseSubscription. A verified purchase triggers a fresh
 * subscription fetch, and the success dialog then closes the screen. The billing connection is
 * ended in onDestroy.
 */
package valneria.viewcontroller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import butterknife.ButterKnife;

import com.lib.valneria.App;
import com.lib.valneria.R;

import valneria.helper.MemberHelper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.JsonObject;

import member.api.MemberApi;
import app.base.BaseActivity;
import app.util.ThemeUtil;
import app.billing.BillingHelper;
import app.billing.ProductCatalog;
import app.util.AppLog;
import app.util.AppPrefs;
import app.util.DialogUtil;
import app.extras.analytics.AnalyticsHelper;
import app.cloud.sync.CloudSyncManager;
import app.listener.InAppDescBillingListener;
import app.listener.InAppDescPurchaseCallback;
import app.privacy.PrivacyHelper;

import app.databinding.AbstractVipBuyBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InAppDescActivity extends BaseActivity {
    public AbstractVipBuyBinding binding;
    public final int requestCodeLogin = 10001;
    public BillingHelper billingClient;
    /**
     * Product details from the latest successful queryProducts call; it stays empty until that
     * call succeeds, and purchaseProduct searches it.
     */
    public List<SkuDetails> subscriptions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_in_app_desc);
        ButterKnife.bind(this);

        AnalyticsHelper.logScreen(this, "升級VIP頁面");

        initBilling();
        refreshVipStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.billingClient != null) {
            // The check is needed because VIP users never get a billing client.
            this.billingClient.endConnection();
        }
    }

    public final void refreshVipStatus() {
        this.binding.valueText.setPaintFlags(this.binding.valueText.getPaintFlags() | 8);

        // 若為VIP
        if (MemberHelper.isVip(App.getInstance())) {
            this.binding.setLabel("已是VIP會員");
            this.binding.iconStart.setVisibility(View.GONE);
            this.binding.actionButton.setVisibility(View.GONE);
            this.binding.hintText.setText("《購買須知》\n*購買產品後，將開始訂閱此軟體，產品到期前一天Play商店將會自動扣款且續訂本產品。\n*若要更換購買方案，請先取消上一筆訂閱，再進行購買\n*若要取消自動訂閱，可在訂閱後利用 [ Play商店 ] 中 [ 帳戶] -> [ 訂閱 ] 取消自動訂閱");
        } else {
            this.binding.setLabel("升級成為VIP會員");
        }
    }

    public void onViewClcik(View view) {
        if(view.getId() == R.id.img_buy) {
            AnalyticsHelper.logEvent(this, "月訂戶");
            purchaseProduct("valneria_vip_monthly");
        }
    }

    /**
     * Returns true when login is needed and LoginActivity has been started. Callers then stop.
     * When login returns, onActivityResult only refreshes the VIP labels, whatever the result
     * code, and the interrupted purchase or recheck is not run again.
     */
    public final boolean ensureLoggedIn() {
        boolean needLogin = !MemberHelper.isLoggedIn();
        if (needLogin) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, requestCodeLogin);
        }
        return needLogin;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCodeLogin) {
            refreshVipStatus();
        }
    }

    public void onPrivacy() {
        // The result passed back to the callback is ignored.
        PrivacyHelper.show(this, isEnabled -> {
        });
    }

    public void onRecheckVip() {
        if (ensureLoggedIn()) {
            // 若需要登入，等登入後 onActivityResult 處理
            return;
        }
        DialogUtil.showConfirm(this, "訊息通知", "若您購買或續約扣款後，使用權限並沒有升級成專業版或延長時間，請按下「確認」按鈕，我們會再次向Google確認訂單狀態，加回您的權限。\n\n如果執行後還是沒有權限，請來信客服：\nsupport@ledger-site.example", (DialogUtil.ConfirmCallback) isConfirmed -> {
            if (isConfirmed) {
                // Only the first returned purchase is sent for server verification.
                List<Purchase> purchases = billingClient.queryPurchases("subs");
                // 若有事件，直接處理
                if (purchases != null && purchases.size() > 0) {
                    Purchase p = purchases.get(0);
                    purchaseSubscription(p);
                } else {
                    DialogUtil.showAlert(this, "訊息通知", "查無購買紀錄！請進入 [ Play商店 ] 中 [ 帳戶 ] -> [ 消費記錄 ]查看 。\n\n如果執行後還是有疑問，請來信客服：support@ledger-site.example");
                }
                AppLog.info("");
            }
        });
    }

    public final void initBilling() {

        // Runs before the VIP check, so the theme flag is set for every user.
        this.binding.setEnabled(ThemeUtil.isLightMode());

        // VIP users get no billing client.
        if (MemberHelper.isVip(this)) {
            return;
        }

        billingClient = new BillingHelper(this, new InAppDescBillingListener(this));
    }

    public void setMonthlyBuyVisibility(int status) {
        this.binding.iconStart.setVisibility(status);
    }

    public void setYearlyBuyVisibility(int status) {
        this.binding.iconStart.setVisibility(status);
    }

    /**
     * Replaces subscriptions and runs action only when result.getResponseCode() is 0. Any other value shows a
     * toast and closes the screen.
     */
    public final void queryProducts(Runnable action) {
        List<String> sub = ProductCatalog.getProductIds("subs");
        billingClient.querySkuDetails("subs", new ArrayList<>(sub), (result, list) -> {
            if (result.getResponseCode() == 0) {
                subscriptions = list;
                // Only the two product ids checked here change the start icon's visibility. Any
                // action runs after the list has been replaced.
                for (SkuDetails item : subscriptions) {
                    if (item.getSku().equals("valneria_vip_monthly")) {
                        setMonthlyBuyVisibility(View.VISIBLE);
                    }
                    if (item.getSku().equals("invest_buffett_vip_yearly_2990")) {
                        setYearlyBuyVisibility(View.VISIBLE);
                    }
                }

                if (action != null) {
                    action.run();
                }
            } else {
                AppPrefs.showToast(this, "暫時查詢不到訂閱項目，請稍後重試");
                finish();
            }
        });
    }

    public final void purchaseProduct(String productId) {
        if (ensureLoggedIn()) {
            // 若需要登入，等登入後 onActivityResult 處理
            return;
        }
        boolean flag = false;
        // Starts a purchase for every entry whose id matches. If queryProducts has not yet
        // succeeded, the list is empty and only the toast appears.
        for (SkuDetails sub : subscriptions) {
            if (sub.getSku().equals(productId)) {
                flag = true;
                billingClient.launchPurchase(sub);
            }
        }

        if (!flag) {
            AppPrefs.showToast(this, "目前找不到訂閱項目，請稍後重試");
        }
    }

    public void purchaseSubscription(Purchase purchase) {

        // The request carries the cloud-sync access token and the purchase's original JSON so the
        // server can verify the order.
        String accessToken = CloudSyncManager.getToken(this);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("packageName", getPackageName());
        params.put("product_id", purchase.getSku());
        params.put("access_token", accessToken);
        params.put("os", "android");
        params.put("data", purchase.getOriginalJson());
        AppLog.info("訂閱內容：" + purchase.getOriginalJson());

        MemberApi.getInstance().checkAppPurchase(params, res -> {
            // Only statusCode 200 counts as success. Any other status, and the failure callback
            // too, goes to showPurchaseError.
            if (res.get("statusCode").getAsInt() == 200) {
                AppPrefs.showToast(this, "訂閱成功");

                // 取得最新的狀態
                MemberApi.getInstance().fetchSubscription(success -> {
                    if (success) {
                        // The closing dialog appears only if the subscription fetch succeeds. If
                        // it fails, the success toast has already been shown and nothing else
                        // happens.
                        DialogUtil.getInstance().showSubscribed(this, (DialogUtil.DismissListener) () -> finish());
                    }
                });

                return;
            }

            showPurchaseError(res, purchase);

        }, res -> {
            showPurchaseError(res, purchase);
        });
    }

    public final void showPurchaseError(JsonObject res, Purchase purchase) {
        try {
            // Shows the server's message field when there is one, otherwise a generic retry text.
            // InAppDescPurchaseCallback receives the purchase. Any exception, such as a message
            // that is not a string, is printed and the dialog is skipped.
            DialogUtil.showConfirm(this, "訊息通知", res != null && res.get("message") != null ? res.get("message").getAsString() : "發生不明錯誤，請重試", new InAppDescPurchaseCallback(this, purchase));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
