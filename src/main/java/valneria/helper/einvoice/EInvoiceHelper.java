/*
 * Syncs electronic invoices tied to a mobile barcode into the local SQLite ledger, and manages the
 * barcode credentials kept in preferences. syncInvoices fills a request map with the stored card
 * number, verify code and account. fetchInvoiceList adds category ids and picks a data mode, then
 * queryInvoiceList asks for the invoice list over a date window. downloadInvoiceDetails fetches
 * each new invoice's detail on an io thread, saves it through saveInvoice and hands each item's
 * result to InvoiceSyncObserver. The instance fields callback and silent, set by syncInvoices,
 * steer every later callback, dialog and toast, while the static syncing flag and accountId are
 * shared by all instances.
 */
package valneria.helper.einvoice;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.lib.valneria.App;
import com.lib.valneria.R;
import com.lib.valneria.WidgetBarcode;
import com.lib.valneria.main;

import valneria.model.einvoice.EInvoiceDetailBean;
import valneria.model.einvoice.EInvoiceListBean;
import valneria.utils.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import member.api.MemberApi;
import app.callback.Callback;
import app.extras.AesUtil;
import app.extras.analytics.AnalyticsHelper;
import app.extras.db.DatabaseConfig;
import app.extras.sync.InvoiceSyncObserver;
import app.model.invoice.BarcodeRequest;
import app.util.AppLog;
import app.util.AppPrefs;
import app.util.DateUtil;
import app.util.DebugLog;
import app.util.DialogUtil;
import app.util.LoadingDialog;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * An instance holds the state of one sync, because callback and silent are overwritten by each
 * syncInvoices call.
 */
public class EInvoiceHelper {
    /**
     * Used by parseInvoiceList to skip invoices already stored; the other database methods open
     * their own DatabaseConfig from the context they are given.
     */
    public DatabaseConfig dbHelper;
    /**
     * Static, so shared by every helper; showAccountChooser preselects the spinner entry with this
     * id and overwrites it on OK, and it stays 0 until then.
     */
    public static Integer accountId = 0;
    /**
     * The constructor's context; the list callbacks in fetchInvoiceList and the lookups in
     * getSubKindId use it rather than the context passed to those methods.
     */
    public Context context = null;
    /**
     * Set by syncInvoices; it receives failures from fetchInvoiceList and the final result from
     * reportSyncResult, which checks it for null first.
     */
    public SyncCallback callback;
    /**
     * Static flag shared by all instances: syncInvoices sets it, endSync clears it and isSyncing
     * reads it.
     */
    public static boolean syncing;
    /**
     * Read by reportSyncResult to choose its toast; both start at 0 and no method of this class
     * changes them.
     */
    public int successCount = 0;
    public int failCount = 0;
    /**
     * When true, showMessage and hideLoading do nothing, fetchInvoiceList reports through callback
     * instead of toasts and alerts, and reportSyncResult skips its failure toast.
     */
    public boolean silent = false;

    /**
     * The two verify modes make queryInvoiceList look back one day only, while the other two use
     * the EInvoiceDateRangeMode window; the Easycard modes also change the 919 alert text in
     * checkResponse.
     */
    public enum EInvoiceDataMode {
        EInvoiceVerifyBarcode,
        EInvoiceBarcode,
        EInvoiceVerifyEasycard,
        EInvoiceEasycard
    }

    /**
     * Window length for non-verify queries: Normal goes back 7 days, and the others go back 1, 3
     * or 6 calendar months from today.
     */
    public enum EInvoiceDateRangeMode {
        Normal,
        OneMonth,
        ThreeMonth,
        SixMonth
    }

    public interface JsonCallback {
        void onResult(boolean status, JsonObject json);
    }

    public interface BindCallback {
        void onResult(boolean status, String msg);
    }

    public interface SyncCallback {
        void onResult(boolean status, String msg);
    }

    /**
     * Each helper creates its own DatabaseConfig on the given context.
     */
    public EInvoiceHelper(Context ctx) {
        context = ctx;
        dbHelper = new DatabaseConfig(ctx);
    }

    /**
     * The code is stored as hex produced by AesUtil with the app's encryption key. If decryption
     * yields an empty string, the stored text is returned as it is, and a missing preference gives
     * the default of an empty string.
     */
    public static String getMobileCode(Context context){
        String mobileCode = AppPrefs.getString(context,"keyMobileCode","");
        if (!AppPrefs.isEmpty(mobileCode)){
            String encryptMobileCode = AesUtil.decryptFromHex(mobileCode,AppPrefs.getEncryptionKey(context));
            if (!AppPrefs.isEmpty(encryptMobileCode))
                mobileCode = encryptMobileCode;
        }
        return mobileCode;
    }
    /**
     * Same scheme as getMobileCode, applied to the verify code under keyVerifyCode.
     */
    public static String getVerifyCode(Context context){
        String verifyCode = AppPrefs.getString(context,"keyVerifyCode","");
        if (!AppPrefs.isEmpty(verifyCode)){
            String encryptVerifyCode = AesUtil.decryptFromHex(verifyCode,AppPrefs.getEncryptionKey(context));
            if (!AppPrefs.isEmpty(encryptVerifyCode))
                verifyCode = encryptVerifyCode;
        }
        return verifyCode;
    }
    /**
     * Account id saved by showAccountChooser; it is 0 when none has been chosen, which
     * isBarcodeBound counts as unbound.
     */
    public static int getEinvAccount(Context context){
        return AppPrefs.getInt(context,"keyEinvAccount",0);
    }
    /**
     * A non-empty code is encrypted to hex before storing so getMobileCode can decrypt it; an
     * empty value is stored as it is, which clears the code.
     */
    public static void setMobileCode(Context context,String mobileCode){
        if (!AppPrefs.isEmpty(mobileCode)){
            String encrptMobileCode = AesUtil.encryptToHex(mobileCode,AppPrefs.getEncryptionKey(context));
            AppPrefs.put(context,"keyMobileCode",encrptMobileCode);

        } else {
            AppPrefs.put(context,"keyMobileCode",mobileCode);
        }
    }
    /**
     * Mirrors setMobileCode for the verify code.
     */
    public static void setVerifyCode(Context context,String verifyCode){
        if (!AppPrefs.isEmpty(verifyCode)){
            String encrptVerifyCode = AesUtil.encryptToHex(verifyCode,AppPrefs.getEncryptionKey(context));
            AppPrefs.put(context,"keyVerifyCode",encrptVerifyCode);
        } else {
            AppPrefs.put(context,"keyVerifyCode",verifyCode);
        }
    }
    /**
     * Defaults to false when the preference was never written; setAutoSync writes the same key.
     */
    public static boolean isAutoSyncBarcode(Context ctx) {
        return AppPrefs.getBoolean(ctx,"Pref_AutoSyncBarcode",false);
    }

    /**
     * Whether an account, a mobile code and a verify code are all set
     */
    public static boolean isBarcodeBound(Context ctx) {
        int accountId = getEinvAccount(ctx);
        String mobileCode = getMobileCode(ctx);
        String verifyCode = getVerifyCode(ctx);
        if (accountId == 0) {
            return false;
        }
        if (AppPrefs.isEmpty(mobileCode)) {
            return false;
        }
        return !AppPrefs.isEmpty(verifyCode);
    }

    /** Marks that a mobile barcode was registered through the register wizard. */
    public static void setRegistered(Context ctx, boolean registered) {
        AppPrefs.putBoolean(ctx, "keyEinvRegistered", registered);
    }

    public static void setAutoSync(Context ctx, boolean isOn) {
        AppPrefs.putBoolean(ctx,"Pref_AutoSyncBarcode", isOn);
    }

    public static boolean isSyncing() {
        return syncing;
    }

    /**
     * Clears the flag set by syncInvoices; fetchInvoiceList calls it when a non-silent sync finds
     * nothing new.
     */
    public static void endSync() {
        syncing = false;
    }

    /**
     * Success is reported only for a statusCode of 200, and the whole response is passed on. Any
     * other status is logged and reported with a null body, and the error path forwards the error
     * body unchanged.
     */
    public void registerBarcode(String mobileCode, String verifyCode, String captcha,
                                final JsonCallback jsonCallback) {
        MemberApi.getInstance().registerWithEmail(mobileCode, verifyCode, captcha,
                new Callback<JsonObject>() {
                    @Override
                    public void call(JsonObject response) {
                        if (response.get("statusCode").getAsInt() == 200) {
                            jsonCallback.onResult(true, response);
                        } else {
                            AppLog.error("API registerBarcode error : " +
                                    (response == null ? "" : response.toString()));
                            jsonCallback.onResult(false, null);
                        }
                    }
                },
                new Callback<JsonObject>() {
                    @Override
                    public void call(JsonObject error) {
                        jsonCallback.onResult(false, error);
                    }
                });
    }

    /**
     * Reports either the barcode string from a successful verifyMobile response or a failure
     * message. With no network it fails at once with the openlink error text and shows no loading
     * dialog.
     */
    public void bindBarcode(Context context, String mobileCode, String verifyCode,
                            String captcha, final BindCallback bindResultCallback) {

        HashMap<String, String> requestHashMap = new HashMap<>();

        requestHashMap.put("mobile", mobileCode);
        requestHashMap.put("verifyCode", verifyCode);
        requestHashMap.put("captcha", captcha);
        requestHashMap.put("aaid", AppPrefs.getString(App.getInstance(), "AAID", "aaid"));

        // -- Check if network is not available -- //
        if (!NetworkUtils.isConnected()) {
            bindResultCallback.onResult(false, App.getInstance().getString(R.string.msg_err_openlink));
            return;
        }

        showMessage(context, "綁定手機條碼中，請稍後...");

        MemberApi.getInstance().verifyMobile(mobileCode, verifyCode, captcha,
                new Callback<JsonObject>() {
                    @Override
                    public void call(JsonObject response) {
                        // hideLoading runs first in both callbacks so the dialog from showMessage
                        // is dismissed whatever the outcome.
                        hideLoading(context);
                        bindResultCallback.onResult(true, response.get("barcode").getAsString());
                    }
                },
                new Callback<JsonObject>() {
                    @Override
                    public void call(JsonObject response) {
                        hideLoading(context);
                        // MemberApi follows each error body with a second call that has null, so
                        // only a body is answered; one without a message gets a plain failure text.
                        if (response != null) {
                            bindResultCallback.onResult(false, response.has("message")
                                    ? response.get("message").getAsString() : "綁定手機條碼失敗");
                        }
                    }
                }
        );
    }

    /**
     * Starts a sync for the barcode account held in preferences. callback and silent are stored
     * before fetchInvoiceList runs because its callbacks read them later; cardType 3J0002 makes
     * fetchInvoiceList choose the barcode data mode.
     */
    public void syncInvoices(Context ctx, final EInvoiceDateRangeMode mode, boolean silentMode,
                             SyncCallback callback) {

        HashMap<String, String> requestHashMap = new HashMap<>();

        requestHashMap.put("cardNo",getMobileCode(ctx));
        requestHashMap.put("cardPass", getVerifyCode(ctx));
        requestHashMap.put("cardAccountId", String.valueOf(getEinvAccount(ctx)));
        requestHashMap.put("cardType", "3J0002");

        this.callback = callback;
        silent = silentMode;
        syncing = true;
        fetchInvoiceList(ctx, requestHashMap, mode);
    }

    /**
     * Adds syncKindID and syncSubKindID to the caller's map, creating the category rows if needed,
     * so saveInvoice can file every invoice under them. A null list reports failure. An empty list
     * ends the sync with a toast, or in silent mode reports failure with the same text; otherwise
     * the new invoices go to downloadInvoiceDetails.
     */
    public final void fetchInvoiceList(final Context ctx, final HashMap<String, String> requestHashMap,
                                       final EInvoiceDateRangeMode mode) {
        final int kindId = getKindId(ctx);
        requestHashMap.put("syncKindID", String.valueOf(kindId));
        requestHashMap.put("syncSubKindID", String.valueOf(getSubKindId(ctx, String.valueOf(kindId))));
        DebugLog.log("SyncKindID" + " " + kindId);
        DebugLog.log("SyncSubKindID" + " " + getSubKindId(ctx, String.valueOf(kindId)));

        final EInvoiceDataMode dataMode;
        // Only card type 1K0001 gives the Easycard mode; syncInvoices always sends 3J0002, so that
        // path gets EInvoiceBarcode.
        if (requestHashMap.get("cardType").equalsIgnoreCase("1K0001")) {
            dataMode = EInvoiceDataMode.EInvoiceEasycard;
        } else {
            dataMode = EInvoiceDataMode.EInvoiceBarcode;
        }

        queryInvoiceList(ctx, requestHashMap, dataMode, mode,
            new Callback<ArrayList<BarcodeRequest>>() {
                @Override
                public void call(ArrayList<BarcodeRequest> items) {
                    if (items == null) {
                        callback.onResult(false, "取得空資訊");
                    } else if (items.size() <= 0) {
                        if (!silent) {
                            EInvoiceHelper.endSync();
                            AppPrefs.showToast(context, "目前已是最新資料");
                        } else {
                            callback.onResult(false, "目前已是最新資料");
                        }
                    } else {
                        downloadInvoiceDetails(ctx, requestHashMap, dataMode, items);
                    }
                }
            },
            new Callback<String>() {
                @Override
                public void call(String string) {
                    // Errors from the list query appear in an alert unless silent, and are always
                    // passed on to callback.
                    if (!silent) {
                        DialogUtil.showAlert(context, context.getString(R.string.dlg_default_title), string);
                    }
                    callback.onResult(false, string);
                }
            });
    }

    /**
     * Builds start and end dates as year/month/day strings, with the end at today and the start
     * moved back according to the modes, then sends the list request. For example, Normal on the
     * 10th of a month gives a start on the 3rd, and OneMonth from the 31st lands on the last day
     * of a shorter previous month because Calendar clamps the day.
     */
    public final void queryInvoiceList(Context ctx, HashMap<String, String> requestHashMap,
                                       EInvoiceDataMode dataMode, EInvoiceDateRangeMode mode,
                                       final Callback<ArrayList<BarcodeRequest>> onSuccess,
                                       final Callback<String> onError) {

        Calendar calendar = Calendar.getInstance();
        Integer year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1 when formatting.
        Integer month = calendar.get(Calendar.MONTH);
        Integer day = calendar.get(Calendar.DAY_OF_MONTH);

        final StringBuilder localEndDate = new StringBuilder();
        localEndDate.append(year).append("/")
                .append(main.padZero(month + 1)).append("/")
                .append(main.padZero(day));

        // Both calendar edits act on the same instance that supplied the end date, which has
        // already been copied into localEndDate.
        switch (dataMode) {
            case EInvoiceVerifyEasycard:
            case EInvoiceVerifyBarcode:
                calendar.add(Calendar.DAY_OF_MONTH,-1);
                break;
            case EInvoiceEasycard:
            case EInvoiceBarcode:
                switch (mode) {
                    case Normal:
                        calendar.add(Calendar.DAY_OF_MONTH,-7);
                        break;
                    case OneMonth:
                        calendar.add(Calendar.MONTH,-1);
                        break;
                    case ThreeMonth:
                        calendar.add(Calendar.MONTH,-3);
                        break;
                    case SixMonth:
                        calendar.add(Calendar.MONTH,-6);
                        break;
                }
                break;
        }

        // Re-read after the shift so the start date reflects any change of month or year; for
        // example, 7 days back from the 3rd crosses into the previous month.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        final StringBuilder startDate = new StringBuilder();
        startDate.append(year).append("/")
                .append(main.padZero(month + 1)).append("/")
                .append(main.padZero(day));

        HashMap<String, String> payload = buildListRequest(startDate.toString(),
                localEndDate.toString(), requestHashMap);

        // hideLoading in both callbacks below closes this dialog.
        showMessage(ctx, ctx.getString(R.string.einvoice_verfiying));

        MemberApi.getInstance().requestEinvoiceWithCallback(payload,
                new Callback<JsonObject>() {
                    @Override
                    public void call(JsonObject response) throws Exception {
                        hideLoading(ctx);
                        // A null response and any transport error both reach onSuccess with null,
                        // which fetchInvoiceList reports as failure. Only a non-200 code goes to
                        // onError: code 919 is mapped to a fixed resource message, and other codes
                        // are sent as the code followed by msg.
                        if (response == null) {
                            onSuccess.call(null);
                        } else if (response.get("code").getAsInt() != 200) {
                            String message = response.get("msg").getAsString();
                            if (response.get("code").getAsInt() == 919) {
                                onError.call(ctx.getString(R.string.einvoice_err_919_2));
                            } else {
                                onError.call(response.get("code").getAsString() + " " + message);
                            }
                        } else {
                            // A 200 response is parsed again from text into BarcodeRequest items,
                            // leaving out invoices already stored.
                            onSuccess.call(parseInvoiceList(requestHashMap, response.toString()));
                        }
                    }
                },
                (Callback) new Callback<JsonObject>() { // MemberApi passes the parsed error body (or null), not a Throwable
                    @Override
                    public void call(JsonObject error) throws Exception {
                        hideLoading(ctx);
                        onSuccess.call(null);
                    }
                }
        );
    }

    /**
     * Each item becomes a detail request on an io thread; flatMap merges the inner requests, so
     * responses may overlap and arrive out of order. An item counts as a success only when its
     * code is 200 and saveInvoice stores it, and every resulting Boolean goes to an
     * InvoiceSyncObserver built with this helper.
     */
    public final void downloadInvoiceDetails(final Context ctx, final HashMap<String, String> requestHashMap,
                                             final EInvoiceDataMode dataMode, ArrayList<BarcodeRequest> localItems) {

        showMessage(ctx, "正在取得電子發票資訊中...");

        Observable.fromIterable(localItems)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .flatMap(new Function<BarcodeRequest, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(final BarcodeRequest request) throws Exception {
                // The sleep runs on the io thread that emits the items, so with 10 items the last
                // request starts at least 1.5 seconds after the first.
                Thread.sleep(150); // space out the detail requests

                return MemberApi.getInstance().buildEinvoiceRequest(buildDetailRequest(request, dataMode, requestHashMap))
                    .map(new Function<JsonObject, Boolean>() {
                        @Override
                        public Boolean apply(JsonObject apiStringResponse) {
                            // Passing reportMsg as false keeps checkResponse from showing an alert
                            // for each failed item.
                            boolean isDownSuccess = checkResponse(ctx, apiStringResponse.toString(), dataMode, false) == 200;
                            if (isDownSuccess) {
                                isDownSuccess = saveInvoice(ctx, request, requestHashMap, apiStringResponse.toString());
                                // The upload runs after any 200 detail response, whether or not
                                // saveInvoice succeeded. Its result is only logged and does not
                                // change the Boolean returned for the item.
                                MemberApi.getInstance().uploadBarcode(request, new Callback<JsonObject>() {
                                    @Override
                                    public void call(JsonObject s) {
                                        if (s != null) {
                                            AppLog.log("上傳發票成功");
                                        } else {
                                            AppLog.log("上傳發票失敗");
                                        }
                                    }
                                });
                            }
                            return isDownSuccess;
                        }
                    });
            }
        })
        .subscribe(new InvoiceSyncObserver(this, ctx));
    }

    /**
     * Build request to fetch invoice list
     */
    public final HashMap<String, String> buildListRequest(String startDate, String endDate,
                                                          HashMap<String, String> requestHashMap) {
        HashMap<String,String> payload = new HashMap<>();
        payload.put("version", "0.4");
        payload.put("cardType", requestHashMap.get("cardType"));
        payload.put("cardNo", requestHashMap.get("cardNo"));
        // The string equals Integer.MAX_VALUE.
        payload.put("expTimeStamp", "2147483647");
        payload.put("action", "carrierInvChk");
        // timeStamp is set 180000 ms, that is three minutes, ahead of the device clock.
        payload.put("timeStamp", String.valueOf(System.currentTimeMillis() + 180000L));
        payload.put("startDate", startDate);
        payload.put("endDate", endDate);
        payload.put("onlyWinningInv", "N");
        // A new UUID is made for every request, so no two list requests share one.
        payload.put("uuid", UUID.randomUUID().toString());
        payload.put("appID", "YOUR_EINVOICE_APP_ID");
        // cardEncrypt carries the decrypted verify code that syncInvoices placed under cardPass.
        payload.put("cardEncrypt", requestHashMap.get("cardPass"));
        return payload;
    }

    /**
     * Same fields as buildListRequest, but it asks for one invoice's detail: invNum and invDate
     * pick the invoice, and cardType comes from the item, where parseInvoiceList copied it from
     * the map.
     */
    public final HashMap<String, String> buildDetailRequest(BarcodeRequest request, EInvoiceDataMode dataMode,
                                                            HashMap<String, String> requestHashMap) {
        HashMap<String,String> payload = new HashMap<>();
        payload.put("version", "0.4");
        payload.put("cardType", request.cardType);
        payload.put("cardNo", requestHashMap.get("cardNo"));
        payload.put("expTimeStamp", "2147483647");
        payload.put("action", "carrierInvDetail");
        payload.put("timeStamp", String.valueOf(System.currentTimeMillis() + 180000L));
        payload.put("invNum", request.invNum);
        payload.put("invDate", request.invDate);
        payload.put("uuid", UUID.randomUUID().toString());
        payload.put("appID", "YOUR_EINVOICE_APP_ID");
        payload.put("cardEncrypt", requestHashMap.get("cardPass"));
        return payload;
    }

    /**
     * Does nothing when silent or when ctx is not an Activity; the dialog is posted to the UI
     * thread because callers can run on network or io threads.
     */
    public final void showMessage(final Context ctx, final String message) {
        if (silent)
            return;

        if (ctx instanceof Activity) {
            AppPrefs.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.show(ctx, message);
                }
            });
        }
    }

    /**
     * Same guards as showMessage, so in silent mode or from a non-Activity context no dialog is
     * shown and none is dismissed.
     */
    public final void hideLoading(final Context ctx) {
        if (silent)
            return;

        if (ctx instanceof Activity) {
            AppPrefs.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * Returns request.barcode if it is already non-empty; otherwise it builds the text and caches
     * it on the request. Parsing expects invDate to have four year digits, a separator, two month
     * digits, a separator and two day digits. On any parse failure the stack trace is printed and
     * the unchanged barcode field is returned.
     */
    public static String buildBarcodeText(BarcodeRequest request) {
        StringBuffer barcode = new StringBuffer();

        if (!request.barcode.isEmpty()) {
            return request.barcode;
        }


        try {
            int year = Integer.parseInt(request.invDate.substring(0, 4));
            int month = Integer.parseInt(request.invDate.substring(5, 7));
            int day = Integer.parseInt(request.invDate.substring(8, 10));

            barcode.append(request.invNum);

            // The year minus 1911 is followed by a two-digit month and day; for month 3 and day 5
            // the tail is 0305.
            barcode.append((year - 1911) + padTwoDigits(month) + padTwoDigits(day));
            barcode.append(request.randomNumber);
            barcode.append("00000000");
            // The amount as lowercase hex, padded to 8 characters with zeros, so 255 becomes
            // 000000ff; a non-integer amount throws and falls to the catch.
            barcode.append(String.format("%8s", Integer.toHexString(Integer.parseInt(request.amount))).replaceAll(" ", "0"));
            barcode.append("00000000");
            barcode.append(request.sellerBan);
            barcode.append("************************");

            request.barcode = barcode.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request.barcode;
    }

    /**
     * Pads only one-character values: 5 gives 05, while 12, longer values and negatives such as -5
     * come back unchanged.
     */
    public static String padTwoDigits(int n) {
        String result = String.valueOf(n);
        if (result.length() == 1) {
            return "0" + result;
        }
        return result;
    }

    /**
     * Looks up the kind_table row whose kindtext is the einv_kind string. When none exists it
     * inserts one with rate 1 and pic k10 and takes the largest _id as the new row's id; with
     * several matches, the first row returned is used.
     */
    public final int getKindId(Context ctx) {
        int kindID = 0;
        DatabaseConfig dbHelper = new DatabaseConfig(ctx);
        SQLiteDatabase db = dbHelper.getDatabase();
        final String SQL_QRY_KIND_ID = "SELECT _id FROM kind_table WHERE kindtext =? " ;
        Cursor qr_kind = db.rawQuery(SQL_QRY_KIND_ID,new String[]{ctx.getResources().getString(R.string.einv_kind)});
        if (qr_kind.getCount() == 0) {
            final String SQL_INI_KIND = "INSERT  INTO kind_table (kindtext,rate,pic) VALUES (?,?,?)  ";
            db.execSQL(SQL_INI_KIND,new String[]{ctx.getResources().getString(R.string.einv_kind), "1", "k10"});

            final String SQL_GET_KIND_ID = "SELECT _id FROM kind_table order by _id desc" ;
            Cursor qr_kind2 = db.rawQuery(SQL_GET_KIND_ID,null);
            qr_kind2.moveToFirst();

            kindID = qr_kind2.getInt(0);
            qr_kind2.close();
        } else {
            qr_kind.moveToFirst();
            kindID = qr_kind.getInt(0);
        }
        qr_kind.close();
        return kindID;
    }
    /**
     * Works like getKindId but on kinds_table, creating the row under the given kindId when it is
     * absent. The lookup matches on kindstext only, so an existing row is reused whatever its
     * kindid.
     */
    public final int getSubKindId(Context ctx,String kindId){
        int kindsID = 0 ;
        DatabaseConfig dbHelper = new DatabaseConfig(ctx);
        SQLiteDatabase db = dbHelper.getDatabase();
        final String SQL_QRY_KINDS_ID = "SELECT _id FROM kinds_table WHERE kindstext =? ";
        Cursor qr_kinds = db.rawQuery(SQL_QRY_KINDS_ID,new String[]{this.context.getResources().getString(R.string.einv_kind)});
        if (qr_kinds.getCount() == 0) {
            final String SQL_INI_KINDS = "INSERT  INTO kinds_table (kindid,kindstext,rate,pic) VALUES (?,?,?,?)  ";
            db.execSQL(SQL_INI_KINDS,new String[]{kindId,this.context.getResources().getString(R.string.einv_kind), "1", "k10"});

            final String SQL_GET_KINDS_ID = "SELECT _id FROM kinds_table order by _id desc" ;
            Cursor qr_kinds2 = db.rawQuery(SQL_GET_KINDS_ID,null);
            qr_kinds2.moveToFirst();

            kindsID = qr_kinds2.getInt(0);
            qr_kinds2.close();
        } else {

            qr_kinds.moveToFirst();
            kindsID = qr_kinds.getInt(0);
        }
        qr_kinds.close();
        return kindsID;
    }

    /**
     * Returns the response's code, or -1 when the text cannot be parsed or has no code. Alerts
     * appear only when reportMsg is true, the code is not 200 and ctx is an Activity: code 919
     * gets a mode-dependent message, and other codes show as code:msg.
     */
    public final int checkResponse(final Context ctx, String jsonText, final EInvoiceDataMode dataMode, boolean reportMsg) {
        int statusCode = -1;
        try {
            JSONObject response = new JSONObject(jsonText);
            statusCode = response.getInt("code");
            if (statusCode != 200 && reportMsg) {
                if (ctx instanceof Activity) {
                    final String message = response.getString("msg");
                    final int code = statusCode;
                    // The event is logged on the calling thread before the alert is posted to the
                    // UI thread.
                    AnalyticsHelper.logEvent(ctx, "手機條碼-綁定失敗,代碼:" + code);
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 919) {
                                String alertMessage;
                                switch (dataMode) {
                                    case EInvoiceVerifyEasycard:
                                    case EInvoiceEasycard:
                                        alertMessage = String.format(ctx.getString(R.string.einvoice_err_easycard_919),
                                                code, message);
                                        break;
                                    default:
                                        alertMessage = ctx.getString(R.string.einvoice_err_919);
                                        break;
                                }
                                DialogUtil.showAlert(ctx, ctx.getString(R.string.alert_title), alertMessage);
                            } else {
                                DialogUtil.showAlert(ctx, ctx.getString(R.string.alert_title),
                                             String.format("%d:%s", code, message));
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            statusCode = -1;
        }
        return statusCode;
    }

    /**
     * Save a downloaded invoice as a record and update the account balance
     */
    public static synchronized boolean saveInvoice(Context ctx, BarcodeRequest request,
                                                HashMap<String, String> requestHashMap,
                                                String apiStringResponse) {
        // Being static synchronized, calls made from the parallel detail requests run one at a
        // time, so the duplicate check, insert and balance update for one invoice never interleave
        // with another's. The ids come from the map filled by syncInvoices and fetchInvoiceList.
        String accID = requestHashMap.get("cardAccountId");
        String kindID = requestHashMap.get("syncKindID");
        String subkindID = requestHashMap.get("syncSubKindID");
        DatabaseConfig dbHelper = new DatabaseConfig(ctx);
        SQLiteDatabase db = dbHelper.getDatabase();
        try {
            // For a carrier type other than 3J0002, the account is the first acc_table row whose
            // rev1 starts with carrierId; with no match, the account from the map is kept.
            if (!AppPrefs.isEmpty(request.carrierType) && !request.carrierType.equalsIgnoreCase("3J0002")) {
                String SQL_QUERY_ACC = "SELECT _id FROM acc_table WHERE rev1 like ?";
                Cursor qr = db.rawQuery(SQL_QUERY_ACC, new String[]{request.carrierId + "%"});
                if (qr.getCount() != 0) {
                    qr.moveToFirst();
                    accID = qr.getString(0);
                }
                qr.close();
            }

            // An invoice already stored with the same number and date is skipped and still
            // reported as success, so re-syncing a window neither duplicates records nor charges
            // the balance twice.
            if (!dbHelper.hasInvoice(request.invNum, request.invDate)) {
                // Fills request.remark and request.barcode from the detail before they are
                // written; an exception here aborts the save.
                parseInvoiceDetail(ctx, request, apiStringResponse);
                String SQL_INSERT="INSERT INTO rec_table (i_Money,i_invoice, i_date, i_kind,i_kinds,i_account,i_remark,i_create,i_item,i_type,i_rate,i_rev1,i_rev3,i_rev4,i_gps)" +
                        "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

                //存入交易
                db.execSQL(SQL_INSERT, new String[]{request.amount, request.invNum + "," + request.randomNumber,
                        request.invDate, kindID, subkindID, accID, request.remark, DateUtil.formatNow(1), "1", "1", "1", "0", "(" + request.sellerName + "," + request.sellerAddress + ")", apiStringResponse, "0,0"});

                // The amount is subtracted from the account balance, so a balance of 1000 and an
                // amount of 120 leave 880.0. With no matching account row the record is kept and
                // no balance changes.
                float amt = Float.parseFloat(request.amount);

                //更改帳戶資料
                String SQL_QUERY_ACC2 = "SELECT _id,accMoney FROM acc_table WHERE _id = ?";
                Cursor qr2 = db.rawQuery(SQL_QUERY_ACC2, new String[]{String.valueOf(accID)});

                if (qr2.getCount() != 0) {
                    qr2.moveToFirst();
                    float toMoney = qr2.getFloat(1) - amt;
                    dbHelper.updateColumn("acc_table", Integer.parseInt(accID), "accMoney", Float.toString(toMoney));
                }
                qr2.close();
            }
        } catch (Exception e) {
            // Any failure, including a non-numeric amount, is logged and shown as a toast and is
            // not rethrown, so the sync carries on with the next invoice; the item counts as failed.
            AnalyticsHelper.logError(ctx, "同步手機條碼財政部明細解析失敗");
            AppPrefs.showToast(ctx, "同步失敗 Crash");
            return false;
        }
        return true;
    }

    /**
     * Replaces each known carrier code anywhere in the string with its localized name, in the
     * listed order; text without those codes is returned unchanged.
     */
    public static String localizeType(Context ctx, String evtype) {
        Resources res = ctx.getResources();
        String[] types = new String[] {"3J0002", "1K0001", "2G0001"};
        String[] names = new String[] {
                res.getString(R.string.einvoice_type1),
                res.getString(R.string.einvoice_type2),
                res.getString(R.string.einvoice_type3) };

        for (int index = 0; index < types.length; ++index) {
            evtype = evtype.replace(types[index], names[index]);
        }

        return evtype;
    }

    /**
     * The success toast shows even in silent mode, while the failure toast shows only when not
     * silent and no invoice succeeded. The callback always receives true, whatever the counts.
     */
    public final void reportSyncResult(Context context) {
        hideLoading(context);
        if (successCount > 0) {
            String msg = String.format("成功同步%d筆電子發票", successCount);
            AppPrefs.showToast(context, msg);
        } else {
            if (failCount > 0 && !silent) {
                String msg = String.format("同步%d筆電子發票失敗", failCount);
                AppPrefs.showToast(context, msg);
            }
        }

        if (callback != null) {
            callback.onResult(true, null);
        }
    }

    /**
     * Send intent to widget to update
     */
    public final void updateBarcodeWidget(Context context) {
        // Broadcasts an update naming every placed WidgetBarcode instance so each one refreshes.
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetBarcode.class));
        Intent intent = new Intent(context, WidgetBarcode.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }

    /**
     * @Description: 設定帳戶
     */
    public void showAccountChooser(final Context ctx, final DialogUtil.ConfirmCallback confirmCallback) {
        // Fills parallel lists with one entry per acc_table row in descending accsort order, so a
        // spinner position indexes the same account in spinnerId. Columns are read by position: 0
        // id, 1 name, 2 group, 4 balance, and 6 a value that falls back to m1 when empty or 0. OK
        // saves the chosen id into accountId and keyEinvAccount, where getEinvAccount reads it.
        DatabaseConfig dbHelper = new DatabaseConfig(ctx.getApplicationContext());
        LayoutInflater factory = LayoutInflater.from(ctx);
        final View textEntryView = factory.inflate( R.layout.dialog_einvoice_choice_account, null);
        List<String> spinnerList = new ArrayList<String>();
        final List<String> spinnerValue = new ArrayList<String>();
        final List<Integer> spinnerId = new ArrayList<Integer>();
        final List<Float> spinnerMoney = new ArrayList<Float>();
        final List<String> spinnerGroup = new ArrayList<String>();
        SQLiteDatabase db = dbHelper.getDatabase();
        final String SQL_QRY = "select * from acc_table order by accsort desc";
        Cursor qr = db.rawQuery(SQL_QRY, null);
        String accountStr = "";
        if (qr.moveToFirst()) {
            do {
                accountStr = "";
                if (main.showAccountGroup)
                    accountStr = "(" + qr.getString(2) + ":1),";
                String balanceText = "";
                if (!main.hideBalance) {
                    balanceText = "  " + main.currencySymbol + main.formatAmount(balanceText, qr.getFloat(4));
                }
                spinnerList.add(qr.getString(1) + accountStr + balanceText);
                spinnerId.add(qr.getInt(0));
                spinnerMoney.add(qr.getFloat(4));
                spinnerGroup.add(qr.getString(2));
                if (!AppPrefs.isEmpty(qr.getString(6)) && !qr.getString(6).equalsIgnoreCase("0")) {
                    spinnerValue.add(qr.getString(6));
                } else {
                    spinnerValue.add("m1");
                }
            } while (qr.moveToNext());
        }
        qr.close();
        // The cursor and database are closed before the dialog opens; the spinner keeps only the
        // copied lists.
        db.close();
        final Spinner spinner1 = textEntryView.findViewById(R.id.a_account);
        ArrayAdapter<CharSequence> adapter;
        adapter = new ArrayAdapter<CharSequence>(ctx, android.R.layout.simple_spinner_item, spinnerList.toArray(new String[spinnerList.size()]));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(adapter);
        // Preselects the account held in the static accountId.
        int iSel = main.findIndex(spinnerId, accountId);
        spinner1.setSelection(iSel);

        // When the dialog cannot be shown, no button is ever pressed and confirmCallback is never
        // called.
        if (DialogUtil.canShowDialog(ctx)) {
            new AlertDialog.Builder(ctx)
                    .setTitle(ctx.getResources().getString(R.string.mobile_account))
                    .setView(textEntryView)
                    .setPositiveButton("OK",new android.content.DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            accountId = spinnerId.get(spinner1.getSelectedItemPosition());
                            AppPrefs.put(ctx,"keyEinvAccount",accountId);
                            AnalyticsHelper.logEvent(context, "手機條碼-綁定歸戶");
                            updateBarcodeWidget(ctx);
                            if (confirmCallback != null)
                                confirmCallback.onConfirm(true);
                        }
                    })
                    .setNegativeButton("Cancel", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (confirmCallback != null)
                                confirmCallback.onConfirm(false);
                        }
                    })
                    .show();
        }
    }


    /**
     * Returns null when the parsed code is not 200. Otherwise it returns only the new items, each
     * stamped with the card number, verify code and card type from the map so buildDetailRequest
     * can use them.
     */
    public ArrayList<BarcodeRequest> parseInvoiceList(final HashMap<String, String> requestHashMap,
                                                      final String responseBody) throws Exception {
        EInvoiceListBean result = null;
        ArrayList<BarcodeRequest> items = null;
        try {
            Gson jsonParser = new Gson();
            result = jsonParser.fromJson(responseBody, EInvoiceListBean.class);
            if (result.getCode() == 200) {
                items = new ArrayList<>();
                String cardNo = requestHashMap.get("cardNo");
                String cardEncrypt = requestHashMap.get("cardPass");
                String cardType = requestHashMap.get("cardType");
                for (int i = 0; i < result.getDetails().size(); i++) {
                    BarcodeRequest request = BarcodeRequest.fromDetails(result.getDetails().get(i));
                    request.cardNo = cardNo;
                    request.cardEncrypt = cardEncrypt;
                    request.cardType = cardType;
                    // Filtering here keeps stored invoices from being downloaded again;
                    // saveInvoice checks once more before inserting.
                    if (!dbHelper.hasInvoice(request.invNum, request.invDate)) {
                        items.add(request);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        } finally {
            return items;
        }
    }

    /**
     * On code 200, stores the body, builds the barcode and writes a remark with one line per item
     * as description x quantity = amount; for example, Tea, 2 and 60 give Teax2=60. It then adds
     * (sellerBan,sellerName) and [localized carrier type,carrierId]. Other codes return the
     * request unchanged, and parse errors are rethrown wrapped, which saveInvoice catches.
     */
    public static BarcodeRequest parseInvoiceDetail(Context context, BarcodeRequest request, String body) throws Exception {
        EInvoiceDetailBean result = null;
        try {
            Gson jsonParser = new Gson();
            result = jsonParser.fromJson(body, EInvoiceDetailBean.class);
            if (result.getCode() == 200) {
                request.detailJson = body;
                request.barcode = buildBarcodeText(request);
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < result.getDetails().size(); i++) {
                    EInvoiceDetailBean.DetailsBean detailBean = result.getDetails().get(i);
                    buffer.append(detailBean.getDescription());
                    buffer.append("x");
                    buffer.append(detailBean.getQuantity());
                    buffer.append("=");
                    buffer.append(detailBean.getAmount());
                    buffer.append("\n");
                }
                buffer.append("(").append(request.sellerBan);
                buffer.append(",").append(request.sellerName);
                buffer.append(")\n");
                buffer.append("[").append(localizeType(context, request.carrierType));
                buffer.append(",").append(request.carrierId).append("]");
                request.remark = buffer.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
        return request;
    }
}
