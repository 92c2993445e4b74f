/*
 * Wraps member, purchase, invoice and sync calls on the ApiService from ApiClient. Most calls read
 * the stored access token from CloudSyncManager, build a parameter map with createCommonParams,
 * and hand the Observable to a subscribe helper. The helpers run the request on an IO thread,
 * deliver on the main thread, and skip it when NetworkUtils reports no usable connection.
 * Boolean-style calls go through subscribeMappedWithError, whose map function stores the response
 * in preferences or helper classes. JsonObject calls go through subscribeWithScheduler, which
 * turns errors into JSON through ErrorReturnFunction and parseHttpError. Two static helpers load
 * captcha images with Glide.
 */
package member.api;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lib.valneria.App;
import com.lib.valneria.R;

import app.util.AppLog;
import app.util.AppPrefs;
import app.util.DebugLog;
import app.common.SignatureHelper;
import app.cloud.sync.CloudSyncManager;
import app.extras.helper.AnnouncementHelper;
import app.extras.helper.NewsHelper;
import app.extras.helper.NoticeHelper;
import app.extras.helper.PurchaseVerifier;
import app.model.Achievement;
import app.model.invoice.BarcodeRequest;
import valneria.helper.MemberHelper;
import valneria.helper.badge.NewBadgeManager;
import valneria.model.einvoice.PrizeBean;
import valneria.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import retrofit2.HttpException;

/**MemberApi
 * 會員相關API工具處理*/
public class MemberApi {

    //單例實例
    public static MemberApi instance = new MemberApi();

    /**取得 MemberApi instance*/
    public static MemberApi getInstance(){
        return instance;
    }

    /**
     * Fetched from ApiClient on every call rather than kept in a field.
     */
    public final ApiService getService()
    {
        return ApiClient.getInstance().getService();
    }


    /**updateFcmToken
     * 透過[token]來向Server更新推播資訊
     * @param token FCM token
     * */
    public void updateFcmToken(String token)
    {
        // No login check here: the stored token is sent even if empty.
        String accessToken = CloudSyncManager.getToken(App.getInstance());
        HashMap params = createCommonParams();
        params.put("token", token);
        Observable<JsonObject> request = getService().updateFcmToken(accessToken, params);
        subscribeWithError(request, c -> AppLog.log("Update FCM success"));
    }

    /**checkLogin
     * 透過WebAPI(ApiService)來取得個人點數資訊*/
    public void checkLogin(Consumer<Boolean> callback)
    {
        // With no stored token the method returns without calling callback, so a caller waiting on
        // it hears nothing.
        String accessToken = CloudSyncManager.getToken(App.getInstance());
        // return if not login
        if (TextUtils.isEmpty(accessToken)) {
            AppLog.log("沒有登入無法取得個人點數");
            return;
        }
        // get current point
        Observable<JsonObject> request = getService().getPoint(accessToken);
        subscribeMapped(request,
                resp -> {
                    // update local save
                    if (resp.has("point")) {
                        // update user point
                        int point = resp.get("point").getAsInt();
                        AppPrefs.put(App.getInstance(), "Pref_Point", point);
                        // set expired point
                        int expiredPoint = resp.get("expired_point").getAsInt();
                        AppPrefs.put(App.getInstance(), "Pref_Expired_Point", expiredPoint);
                        // set expired date
                        long expiredDate = resp.get("expired_time").getAsLong();
                        AppPrefs.put(App.getInstance(), "Pref_Expired_Date", expiredDate);
                        return true;
                    }
                    return false;
                },
                callback);
    }

    /**checkAppPurchase
     * 檢查APP購買訂單
     * @param params 會員與訂單資訊(Map)
     */
    public void checkAppPurchase(HashMap params, Consumer<JsonObject> success, Consumer<JsonObject> fail)
    {
        // Create request
        Observable<JsonObject> request = ApiClient.getInstance().getService().checkAppPurchase("https://www.portal.example/app-buy/appbuycheck", params);
        // params are sent as given to a full URL; createCommonParams is not applied.
        subscribeWithError(request, success, fail);
    }

    /**redeemCode
     * 透過WebAPI(ApiService)來向Server進行兌換碼兌換
     *
     * @param redeemCode 兌換碼
     */
    public void redeemCode(String redeemCode, Consumer<JsonObject> callback, Consumer<JsonObject> callbackError)
    {
        String accessToken = CloudSyncManager.getToken(App.getInstance());
        // return if not login
        if (TextUtils.isEmpty(accessToken)) {
            AppLog.log("沒有登入無法使用兌換碼！");
            return;
        }
        // Create request
        Observable<JsonObject> request = getService().redeemCode(accessToken, redeemCode);
        subscribeWithError(request, callback, callbackError);
    }

    /**refreshCaptcha
     * 透過WebAPI(ApiService)以裝置UUID向Server送出請求，回應不為空即成功*/
    public void refreshCaptcha(Consumer<Boolean> callback)
    {
        String accessToken = CloudSyncManager.getToken(App.getInstance());
        // return if not login
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        // Create request
        Observable<JsonObject> request = getService().refreshCaptcha(accessToken, AppPrefs.getUuid(App.getInstance()));
        // Any non-null response gives true. An error gives false through the error lambda, and
        // offline the callback gets null.
        subscribeMappedWithError(request,
                resp -> {
                    if (resp != null) {
                        return true;
                    }
                    return false;
                },
                callback,
                e -> callback.accept(false));
    }

    /**fetchAppInfo
     * 透過WebAPI(ApiService)來向Server取得APP資訊*/
    public void fetchAppInfo(Consumer<JsonObject> callback)
    {
        // Create request
        Observable<JsonObject> request =
                getService().getAppInfo("android", App.getInstance().getPackageName(), AppPrefs.getVersionName(App.getInstance()));
        // callback also serves as the error callback, so it may receive the server's error JSON,
        // or null when that body can't be parsed or the device is offline.
        subscribeWithError(request, callback, callback);
    }

    /**fetchNotice
     * 透過WebAPI(ApiService)來向Server取得公告並儲存*/
    public void fetchNotice(Consumer<Boolean> callback)
    {
        // Create request
        Observable<JsonObject> request = getService().getNotice(createCommonParams());
        // The map returns true whenever a response arrives, so false comes only from an error.
        // This response is saved with AnnouncementHelper, while fetchAnnouncement saves with
        // NoticeHelper.
        subscribeMapped(request,
                resp -> {
                    if (resp != null) {
                        // normal result
                        AnnouncementHelper.save(App.getInstance(), resp.toString());
                    }
                    return true;
                },
                callback);
    }

    /**fetchAchievement
     * 透過WebAPI(ApiService)來向Server取得成就紀錄*/
    public void fetchAchievement(Consumer<Boolean> callback)
    {
        // Create request
        Observable<JsonObject> request = getService().getAchievements(createCommonParams());
        subscribeMapped(request,
                resp -> {
                    if (resp == null) {
                        return false;
                    }
                    // get achievement json string
                    String outputString = resp.get("bouns").toString();
                    // parse achievement array
                    Gson gson = new Gson();
                    // The parsed array is discarded; parsing only checks the JSON. A parse
                    // failure, like a missing bouns member, throws inside map and gives callback
                    // false before anything is saved.
                    gson.fromJson(outputString, Achievement[].class);
                    // save json for achievement using
                    AppPrefs.put(App.getInstance(), "achievement_content", outputString);
                    return true;
                },
                callback);
    }

    /**fetchAnnouncement
     * 透過WebAPI(ApiService)來向Server取得通知並儲存*/
    public void fetchAnnouncement(Consumer<Boolean> callback)
    {
        // Create request
        Observable<JsonObject> request = getService().getAnnouncement(createCommonParams());

        subscribeMapped(request,
                resp -> {
                    if (resp != null) {
                        // normal result
                        NoticeHelper.save(App.getInstance(), resp.toString());
                    }
                    return true;
                },
                callback);
    }

    /**fetchNews
     * 透過WebAPI(ApiService)來向Server取得新聞資訊*/
    public void fetchNews(Consumer<Boolean> callback)
    {
        // Create request
        Observable<JsonObject> request = getService().getNews(createCommonParams());
        subscribeMapped(request,
                resp -> {
                    if (resp != null) {
                        // normal result
                        NewsHelper.save(App.getInstance(), resp.toString());
                    }
                    return true;
                },
                callback);
    }

    /**fetchSubscription
     * 透過WebAPI(ApiService)來向Server取得個人訂閱內容*/
    public void fetchSubscription(Consumer<Boolean> callback)
    {
        String accessToken = CloudSyncManager.getToken(App.getInstance());
        // return if not login
        if (TextUtils.isEmpty(accessToken)) {
            AppLog.log("沒有登入無法取得個人訂閱內容");
            return;
        }

        // Create request
        Observable<JsonObject> request = getService().getSubscription(accessToken);
        subscribeMappedWithError(request,
                resp -> {
                    if (resp != null) {
                        MemberHelper.saveSubscription(App.getInstance(), resp.toString());
                        return true;
                    }
                    return false;
                },
                callback,
                e -> callback.accept(false));
    }

    /**fetchMember
     * 透過WebAPI(ApiService)來向Server取得會員資料*/
    public void fetchMember(String memberID, String accessToken, Consumer<JsonObject> success, Consumer fail)
    {
        // Create request
        Observable<JsonObject> request = getService().getMember(accessToken, memberID);
        // Uses the accessToken passed in, not the stored one.
        subscribeWithError(request, success, fail);
    }

    /**fetchProfile
     * 透過WebAPI(ApiService)來向Server取得會員資料*/
    public void fetchProfile(Consumer<JsonObject> success)
    {
        // Create request
        Observable<JsonObject> request = getService().getProfile();
        // With no error callback, parseHttpError returns the throwable unchanged and it is emitted
        // to success in place of a response. Offline, success is not called.
        subscribeWithError(request, success);
    }

    /**queryInvoice
     * 透過WebAPI(ApiService)來向Server查詢[barcode]發票格式*/
    public void queryInvoice(String barcode, Consumer<JsonObject> callback)
    {
        BarcodeRequest request = new BarcodeRequest();
        request.raw = barcode;
        // Only raw is set on the request here.
        uploadBarcode(request, callback);
    }

    /**verifyMobile
     * 透過WebAPI(ApiService)來向Server核對手機號碼與驗證碼*/
    public void verifyMobile(String mobile, String verifyCode, String captcha, Consumer<JsonObject> callback, Consumer<JsonObject> callbackError)
    {
        HashMap params = createCommonParams();
        params.put("mobile", mobile);
        params.put("verifyCode", verifyCode);
        params.put("captcha", captcha);
        // The token travels only as access_token inside the common params; no separate token
        // argument is passed.
        Observable<JsonObject> request = getService().verifyMobile(params);
        subscribeWithError(request, callback, callbackError);
    }

    /**verifyPurchase
     * 透過WebAPI(ApiService)來向Server核對購買狀態*/
    public void verifyPurchase(Consumer<Boolean> callback)
    {
        HashMap params = createCommonParams();
        // create request
        Observable<JsonObject> request = getService().verifyPurchase(params);

        subscribeMapped(request,
                response -> {
                    // fail
                    if (!PurchaseVerifier.matches(App.getInstance(), response)) {
                        // callback is true only when PurchaseVerifier.matches returns false, after
                        // the response is saved; a matching response gives false.
                        PurchaseVerifier.save(App.getInstance(), response.toString());
                        return true;
                    }
                    return false;
                },
                callback);
    }

    /**uploadBarcode
     * 透過WebAPI(ApiService)來向Server查詢[barcode]發票格式*/
    public void uploadBarcode(BarcodeRequest request, Consumer<JsonObject> callback)
    {
        String accessToken = CloudSyncManager.getToken(App.getInstance());

        // calculate sign
        String sig = SignatureHelper.sign(request.raw);
        // Characters at indexes 4, 3, 0, 5 and 7 of the signature are joined in that order, so
        // sign must return at least 8 characters. For "abcdefgh" the value sent is "edafh".
        sig = sig.substring(4, 5) + sig.substring(3, 4) + sig.substring(0, 1) +
                sig.substring(5, 6) +
                sig.substring(7, 8);
        HashMap params = createCommonParams();
        // Replaces the common agent value with one that carries the app version string.
        params.put("agent", "walletapp/" + App.getInstance().getString(R.string.app_ver));
        params.put("raw", request.raw);
        // Whether invoiceNumber is non-empty decides if barcode, verifyCode and details are sent;
        // invoiceNumber itself is not added.
        if (!AppPrefs.isEmpty(request.invoiceNumber)) {
            params.put("barcode", request.barcode);
            params.put("verifyCode", request.verifyCode);
            params.put("details", request.detailJson);
        }
        // create request
        Observable<JsonObject> requestV2 = getService().uploadBarcode(accessToken, sig, params);

        subscribeWithError(requestV2, callback);
    }

    /**
     * Builds a new map on each call, so keys a caller adds stay in its own request. access_token
     * is not checked here, and aaid falls back to the text "aaid" when no AAID preference exists.
     */
    public final HashMap createCommonParams()
    {
        String accessToken = CloudSyncManager.getToken(App.getInstance());
        HashMap params = new HashMap();
        params.put("agent", "walletapp");
        params.put("os", "Android");
        params.put("uuid", AppPrefs.getUuid(App.getInstance()));
        params.put("aaid", AppPrefs.getString(App.getInstance(), "AAID", "aaid"));
        params.put("access_token", accessToken);
        return params;
    }

    /**
     * Used as an onErrorReturn value: whatever it returns replaces the error as the stream's next
     * item, and every path returns the throwable itself.
     */
    public static Object parseHttpError(Consumer errorCallback, Object throwable)
            throws Exception
    {
        AppLog.log("API onErrorReturn");
        if (errorCallback == null) {
            return throwable;
        }
        try {
            // A throwable that isn't an HttpException, a missing error body or non-object JSON all
            // fall into the catch and give errorCallback null. If errorCallback throws on the
            // parsed JSON, the catch calls it again with null.
            HttpException httpException = (HttpException) throwable;
            String body = httpException.response().errorBody().string();
            JsonObject error = new JsonParser().parse(body).getAsJsonObject();
            errorCallback.accept(error);
        }
        catch (Exception e) {
            errorCallback.accept(null);
        }
        return throwable;
    }

    /**
     * Mapped variant without an error callback, so an error gives callback false.
     */
    public final <T> void subscribeMapped(Observable<T> request,
            Function<T, Boolean> mapFunction, Consumer callback)
    {
        subscribeMappedWithError(request, mapFunction, callback, null);
    }

    /**
     * Offline, callback gets null and errorCallback is not called; an exception from callback is
     * printed, not thrown. Online, an error goes once to errorCallback as the throwable itself,
     * or, with no errorCallback, to callback as false.
     */
    public final <T> void subscribeMappedWithError(Observable<T> request,
            Function<T, Boolean> mapFunction, Consumer callback,
            Consumer errorCallback)
    {
        // check network status
        if (NetworkUtils.isConnected() && !NetworkUtils.isLimited()) {
            // schedule
            request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .map(mapFunction)
                    .onErrorResumeNext(throwable -> {
                        AppLog.log("onErrorReturn " + throwable.toString());
                        if (errorCallback != null) {
                            errorCallback.accept(throwable);
                            return Observable.<Boolean>empty();
                        }
                        return Observable.just(false);
                    })
                    .subscribe(callback, e -> {
                        // Upstream errors are absorbed by onErrorResumeNext, so this handles
                        // exceptions raised later, such as one thrown by callback or by
                        // errorCallback inside the resume function.
                        AppLog.log("API error: " + e.toString());
                        if (errorCallback != null) {
                            errorCallback.accept(e);
                        }
                    });
        } else {
            AppLog.log("目前無網路，無法執行API");
            try {
                callback.accept(null);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final <T> void subscribeWithError(Observable<T> request, Consumer callback,
            Consumer errorCallback)
    {
        // Results are delivered on the main thread.
        subscribeWithScheduler(request, AndroidSchedulers.mainThread(), callback, errorCallback);
    }

    public final <T> void subscribeWithScheduler(Observable<T> request, Scheduler scheduler,
            Consumer callback, Consumer errorCallback)
    {
        // check network status
        if (NetworkUtils.isConnected() && !NetworkUtils.isLimited()) {
            // schedule
            request.subscribeOn(Schedulers.io()).observeOn(scheduler)
                    .onErrorReturn(new ErrorReturnFunction<T>(errorCallback))
                    .subscribe(callback, e -> {
                        // Reached when callback throws or parseHttpError itself throws;
                        // errorCallback is told with null rather than with the exception.
                        AppLog.log("API throwable: " + e.toString());
                        if (errorCallback != null) {
                            errorCallback.accept(null);
                        }
                    });
        } else {
            AppLog.log("目前無網路，無法執行API");
            try {
                // Offline, only errorCallback is told, with null, and callback is not called. A
                // null errorCallback here raises an exception that is caught and printed.
                errorCallback.accept(null);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final <T> void subscribeWithError(Observable<T> request, Consumer callback)
    {
        // A null errorCallback makes parseHttpError skip parsing and return the throwable at once,
        // which then reaches callback as its next value; offline, nothing reaches callback.
        subscribeWithError(request, callback, null);
    }

    /**requestEinvoiceWithCallback
     * 透過WebAPI(ApiService)來向電子發票平台發出請求*/
    public void requestEinvoiceWithCallback(HashMap params, Consumer<JsonObject> success, Consumer<Throwable> fail)
    {
        Observable<JsonObject> request =
                getService().queryEinvoice("https://api.einvoice.nat.gov.tw/PB2CAPIVAN/invServ/InvServ", params);
        // Sent to a fixed e-invoice endpoint URL with params as given; no common fields are added.
        subscribeWithError(request, success, fail);
    }

    public Observable<JsonObject> buildEinvoiceRequest(HashMap params)
    {
        // Returns the request unsubscribed, so the caller chooses threads and no network check is
        // made here.
        return getService().queryEinvoice("https://api.einvoice.nat.gov.tw/PB2CAPIVAN/invServ/InvServ", params);
    }

    /**fetchBadges
     * 透過WebAPI(ApiService)來取得新徽章資訊*/
    public void fetchBadges(Consumer<Boolean> callback)
    {
        // create request
        Observable<JsonObject> request = getService().getBadges();
        subscribeMapped(request,
                response -> {
                    // The whole response goes to NewBadgeManager, and the result is true whenever
                    // a response arrives.
                    NewBadgeManager.update(App.getInstance(), response);
                    return true;
                },
                callback);
    }

    /**fetchPrize
     * 透過WebAPI(ApiService)來向Server查詢中獎資訊*/
    public void fetchPrize(String period, Consumer<PrizeBean> success, Consumer<Throwable> fail)
    {
        // create request
        Observable<PrizeBean> request = getService().getPrize(period);
        subscribeWithError(request, success, fail);
    }

    /**claimAchievement
     * 透過WebAPI(ApiService)來向Server達成成就*/
    public void claimAchievement(String bonusId, Consumer<String> callback)
    {
        String accessToken = CloudSyncManager.getToken(App.getInstance());

        // return if not login
        if (TextUtils.isEmpty(accessToken)) {
            AppLog.log("沒有登入無法達成成就");
            return;
        }
        // check network status
        if (NetworkUtils.isConnected() && !NetworkUtils.isLimited()) {
            // create request
            HashMap params = createCommonParams();
            params.put("bouns_id", bonusId);
            // schedule
            getService().claimBonus(accessToken, params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(responseBody -> {
                        // Success is reported as the text "200". An HttpException reports a value
                        // read from its response, as text; other errors report "0".
                        DebugLog.log("成功達成成就：" + bonusId);
                        return "200";
                    })
                    .onErrorReturn(e -> {
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            return String.valueOf(httpException.response().code());
                        }
                        return "0";
                    })
                    .subscribe(callback, e -> AppLog.log("API error: " + e.toString()));
        } else {
            // Offline, callback is not called at all, unlike in the subscribe helpers.
            AppLog.log("目前無網路，無法執行API");
        }
    }

    /**inviteFriend
     * 透過WebAPI(ApiService)來使用邀請碼*/
    public void inviteFriend(String inviteCode, Consumer<JsonObject> resultCallback, Consumer errorCallback)
    {
        // Like the other token-checked calls, this returns without calling either callback when no
        // token is stored.
        String accessToken = CloudSyncManager.getToken(App.getInstance());
        if (TextUtils.isEmpty(accessToken)) {
            AppLog.log("沒有登入無法使用邀請碼");
            return;
        }
        // create request
        HashMap params = createCommonParams();
        params.put("invite_code", inviteCode);

        Observable<JsonObject> request = getService().invite(params);
        subscribeWithError(request, resultCallback, errorCallback);
    }

    /**loginWithAccount
     * 透過WebAPI(ApiService)以帳號密碼登入*/
    public void loginWithAccount(String account, String password, Consumer<JsonObject> success, Consumer fail)
    {
        // create request
        String url = "https://sync.example/api/members/login";

        // Account and password go straight to login with a full URL; neither the common params nor
        // the stored token are used.
        Observable<JsonObject> request = getService().login(url, account, password);
        subscribeWithError(request, success, fail);
    }

    /**registerWithEmail
     * 透過WebAPI(ApiService)來註冊會員email*/
    public void registerWithEmail(String mobile, String email, String captcha, Consumer<JsonObject> success, Consumer<JsonObject> fail)
    {
        HashMap params = createCommonParams();
        params.put("mobile", mobile);
        params.put("email", email);
        params.put("captcha", captcha);
        // create request
        Observable<JsonObject> request = getService().register(params);
        subscribeWithError(request, success, fail);
    }

    /**syncInventory / syncAccounts / syncCycles / syncBudgets
     * 向Server同步會員的該類資料：callback 在 Server 接受同步時為 true，錯誤為 false，離線為 null；
     * 沒有登入則不呼叫。*/
    public void syncInventory(Consumer<Boolean> callback)
    {
        sync("inventory", callback);
    }

    public void syncAccounts(Consumer<Boolean> callback)
    {
        sync("accounts", callback);
    }

    public void syncCycles(Consumer<Boolean> callback)
    {
        sync("cycles", callback);
    }

    public void syncBudgets(Consumer<Boolean> callback)
    {
        sync("budgets", callback);
    }

    private void sync(String kind, Consumer<Boolean> callback)
    {
        String accessToken = CloudSyncManager.getToken(App.getInstance());
        if (TextUtils.isEmpty(accessToken)) {
            AppLog.log("沒有登入無法同步" + kind);
            return;
        }
        // kind is passed to ApiService.sync together with the stored token and the common params.
        Observable<JsonObject> request = getService().sync(accessToken, kind, createCommonParams());
        // true needs a non-null response with a synced_at member; an error reaches callback as
        // false through the error lambda.
        subscribeMappedWithError(request,
                c -> c != null && c.has("synced_at"),
                callback,
                e -> callback.accept(false));
    }

    ////////////////////////////////////// UI //////////////////////////////////////
    /**loadRegisterCaptcha
     * 載入註冊驗證碼圖片*/
    public static void loadRegisterCaptcha(Context context, ImageView imageView)
    {
        // build header
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        String cookie = CookieManager.getInstance().getCookie(
                "https://www.portal.example");
        builder.addHeader("Cookie", cookie);
        // build request
        String url = "https://www.portal.example/einv/login-img?uuid=" +
                AppPrefs.getUuid(context);
        new GlideUrl(url, builder.build());

        // Loads the register image for this device's UUID and bypasses both memory and disk
        // caches, so each call fetches a new image; reload_captcha shows until it arrives.
        RequestBuilder<Drawable> request = Glide
                .with(context).load(
                        "https://www.portal.example/einv/register-img?uuid=" +
                                AppPrefs.getUuid(context))
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.reload_captcha);
        request.into(imageView);
    }

    /**loadLoginCaptcha
     * 載入登入驗證碼圖片*/
    public static void loadLoginCaptcha(Context context, ImageView imageView)
    {
        // build header
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        String cookie = CookieManager.getInstance().getCookie(
                "https://www.portal.example");
        builder.addHeader("Cookie", cookie);
        String url = "https://www.portal.example/einv/login-img?uuid=" +
                AppPrefs.getUuid(context);
        new GlideUrl(url, builder.build());
        // Loads the login image for this device's UUID, with both caches skipped so every call
        // shows a fresh captcha and reload_captcha as placeholder.
        RequestBuilder<Drawable> request = Glide.with(context)
                .load("https://www.portal.example/einv/login-img?uuid=" +
                        AppPrefs.getUuid(context)).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.reload_captcha);
        request.into(imageView);
    }
}
