/*
 * Declares the member server's HTTP calls for Retrofit; ApiClient supplies the base address, Gson
 * conversion and RxJava 2 Observables. Each method builds its request only when its Observable is
 * subscribed, then emits one parsed body or an error. Relative paths join the base address.
 * Methods taking @Url send to the address given, which ApiClient's server setting can still
 * rewrite.
 */
package member.api;

import com.google.gson.JsonObject;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;
import valneria.model.einvoice.PrizeBean;

/**ApiService
 * 會員API(Retrofit)，路徑接在 ApiClient.BASE_URL 之後。
 * Maps go out as a JSON body, so null values (no token, unset fields) are left out instead of
 * failing the request; the access token goes in the X-Access-Token header.*/
public interface ApiService {

    /**
     * Annotation values need a compile-time constant, which an interface field is, being
     * implicitly static final.
     */
    String TOKEN = "X-Access-Token";

    @POST("member/fcm-token")
    Observable<JsonObject> updateFcmToken(@Header(TOKEN) String accessToken, @Body Map<String, Object> params);

    @GET("member/points")
    Observable<JsonObject> getPoint(@Header(TOKEN) String accessToken);

    @POST
    Observable<JsonObject> checkAppPurchase(@Url String url, @Body Map<String, Object> params);

    /**
     * Form fields with null values are left out of the encoded body.
     */
    @FormUrlEncoded
    @POST("member/coupons/redeem")
    Observable<JsonObject> redeemCode(@Header(TOKEN) String accessToken, @Field("code") String code);

    @FormUrlEncoded
    @POST("einvoice/captcha/refresh")
    Observable<JsonObject> refreshCaptcha(@Header(TOKEN) String accessToken, @Field("uuid") String uuid);

    @GET("app/info")
    Observable<JsonObject> getAppInfo(@Query("os") String os, @Query("package") String packageName,
                                      @Query("version") String appVersion);

    @POST("notices")
    Observable<JsonObject> getNotice(@Body Map<String, Object> params);

    @POST("achievements")
    Observable<JsonObject> getAchievements(@Body Map<String, Object> params);

    @POST("announcements")
    Observable<JsonObject> getAnnouncement(@Body Map<String, Object> params);

    @POST("news")
    Observable<JsonObject> getNews(@Body Map<String, Object> params);

    @GET("member/subscription")
    Observable<JsonObject> getSubscription(@Header(TOKEN) String accessToken);

    /**
     * A null memberId makes Retrofit throw instead of sending, since a path part can't be left
     * out.
     */
    @GET("members/{id}")
    Observable<JsonObject> getMember(@Header(TOKEN) String accessToken, @Path("id") String memberId);

    @GET("member/profile")
    Observable<JsonObject> getProfile();

    @POST("einvoice/verify-mobile")
    Observable<JsonObject> verifyMobile(@Body Map<String, Object> params);

    @POST("member/purchase/verify")
    Observable<JsonObject> verifyPurchase(@Body Map<String, Object> params);

    @POST("einvoice/barcode")
    Observable<JsonObject> uploadBarcode(@Header(TOKEN) String accessToken, @Header("X-Signature") String sig,
                                         @Body Map<String, Object> params);

    @POST
    Observable<JsonObject> queryEinvoice(@Url String url, @Body Map<String, Object> params);

    @GET("badges")
    Observable<JsonObject> getBadges();

    /**
     * Unlike the other calls, the answer is mapped by Gson straight into PrizeBean.
     */
    @GET("einvoice/prize")
    Observable<PrizeBean> getPrize(@Query("period") String period);

    /**
     * Returns the raw body; the subscriber reads it and has to close it to free the connection.
     */
    @POST("achievements/claim")
    Observable<ResponseBody> claimBonus(@Header(TOKEN) String accessToken, @Body Map<String, Object> params);

    @POST("family/invite")
    Observable<JsonObject> invite(@Body Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<JsonObject> login(@Url String url, @Field("account") String account, @Field("password") String password);

    @POST("member/sync/{kind}")
    Observable<JsonObject> sync(@Header(TOKEN) String accessToken, @Path("kind") String kind,
                                @Body Map<String, Object> params);

    @POST("einvoice/register")
    Observable<JsonObject> register(@Body Map<String, Object> params);
}
