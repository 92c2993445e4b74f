/*
 * Shows the user's e-invoice mobile code as a CODE_39 barcode and text, with switches for screen
 * brightness and automatic sync. onCreate binds views, then setupViews styles them and attaches
 * listeners, then loadSettings fills them from preferences and the system brightness settings, and
 * a one-time hint dialog may appear. loadSettings records the system brightness value and mode in
 * static fields and may write a stored brightness level; onPause writes the recorded values back.
 * Every system-settings write first passes canWriteSettings, which checks the write-settings
 * permission on API 23 and above. syncBarcode turns dateRangeIndex into a date range mode and
 * stores the last sync time when the sync succeeds.
 */
package valneria.viewcontroller.einvoice;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.lib.valneria.R;
import com.lib.valneria.WidgetBarcode;

import valneria.helper.einvoice.EInvoiceHelper;

import app.base.BaseActivity;
import app.util.DialogUtil;
import app.util.DebugLog;
import app.util.AppPrefs;
import app.util.ImageUtil;
import app.extras.AchievementHelper;
import app.extras.analytics.AnalyticsHelper;
import app.einvoice.listeners.BarcodeBrightnessClickListener;
import app.einvoice.listeners.BarcodeSwitchCheckedListener;
import app.einvoice.listeners.BarcodeDateChoiceListener;
import app.einvoice.listeners.BarcodeCancelListener;
import app.einvoice.listeners.WriteSettingsPermissionCallback;
import app.einvoice.listeners.MobileCodeRebindCallback;
import app.einvoice.listeners.BarcodeHintConfirmListener;
import app.einvoice.listeners.BarcodeDismissListener;

public class EInvoiceBarcodeActivity extends BaseActivity {
    /**
     * Read from preference "keyBarcodeLight" with a default of 255 (full brightness on the 0–255
     * scale); static, so it is shared across instances.
     */
    public static Integer brightnessLevel;   //螢幕亮度

    /**
     * Loaded from preference "keyBarcodeSwitch", and forced back to false when brightness cannot
     * be written.
     */
    public static Boolean barcodeSwitchOn = false;
    /**
     * These two hold the system brightness mode and value seen in loadSettings; they stay null if
     * that lookup throws, and onPause then skips the restore.
     */
    public static Integer originalBrightnessMode;
    public static Integer originalBrightness;

    //區間原本選擇的位置
    public int dateRangeIndex = 0;

    //region override
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_einvoice_barcode);
        // Binding must come before setupViews and loadSettings, which touch the mapped views.
        ButterKnife.bind(this);

        setupViews();
        loadSettings();
        // setupViews runs before loadSettings, so the autosync checked-change listener is already
        // attached when loadSettings calls setChecked.
        showFirstHintDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores only while the switch is checked and both original values were captured; the
        // brightness value is written first, then the mode.
        if (mSwitchBrightness.isChecked()) {
            if (originalBrightness != null && originalBrightnessMode != null) {
                setScreenBrightness(this, originalBrightness);
                setBrightnessMode(this, originalBrightnessMode);
            }
        }
    }
    //endregion

    //region mapping
    public ImageView mImgBarcode;
    /**
     * These fields are filled by ButterKnife.bind in onCreate.
     */
    public TextView mTextBarcode;
    public TextView mTextSyncTime;
    public TextView mTextTeachWidget;
    public TextView mTextTeachAssign;
    public TextView mTextUnbind;
    public SwitchCompat mSwitchBrightness;
    public SwitchCompat mSwitchAutosync;
    public Button mBtnChoiceDate;
    //endregion

    public final void setupViews() {
        //設定底線
        mTextTeachWidget.setPaintFlags(mTextTeachWidget.getPaintFlags() |
                Paint.UNDERLINE_TEXT_FLAG);
        // OR-ing the flag keeps the paint flags the view already had.
        mTextTeachAssign.setPaintFlags(mTextTeachAssign.getPaintFlags() |
                Paint.UNDERLINE_TEXT_FLAG);
        mTextUnbind.setPaintFlags(mTextUnbind.getPaintFlags() |
                Paint.UNDERLINE_TEXT_FLAG);

        //調整 SwitchCompat 顏色
        DrawableCompat.setTintList(mSwitchBrightness.getThumbDrawable(), new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        0xFFFF6633,     //on
                        0xFFF1F1F1      //off
                }
        ));

        // A ColorStateList uses the first state set that matches: checked views get the first
        // color, and the empty set matches everything else. Thumbs are opaque, while tracks use
        // alpha 0x4D, about 30%.
        DrawableCompat.setTintList(mSwitchAutosync.getThumbDrawable(), new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        0xFFFF6633,     //on
                        0xFFF1F1F1      //off
                }
        ));
        DrawableCompat.setTintList(mSwitchBrightness.getTrackDrawable(), new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        0x4DFF6633,     //on
                        0x4D2F2F2F      //off
                }
        ));
        DrawableCompat.setTintList(mSwitchAutosync.getTrackDrawable(), new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        0x4DFF6633,     //on
                        0x4D2F2F2F      //off
                }
        ));

        // Brightness responds only to user clicks, but autosync uses a checked-change listener,
        // which also fires on programmatic setChecked calls.
        mSwitchBrightness.setOnClickListener(new BarcodeBrightnessClickListener(this));
        mSwitchAutosync.setOnCheckedChangeListener(new BarcodeSwitchCheckedListener(this));
    }

    //region 螢幕亮度

    /**
     * 設定螢幕亮度
     *
     * @param level 亮度 (0-255)
     */
    public final boolean setScreenBrightness(Context context, int level) {
        // Both a null context and a missing permission return false without writing anything.
        if (context == null) {
            return false;
        }
        if (!canWriteSettings(context)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // From API 17 the system SCREEN_BRIGHTNESS setting is written directly with the 0–255
            // level.
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, level);
        } else {
            try {
                if (context instanceof Activity) {
                    // Older versions set only this window's brightness, as a fraction with a floor
                    // of 0.1. For example, level 20 gives 7.8% and so 0.1, and level 128 gives
                    // 50.2% and so 0.502.
                    float percent = level / 255f * 100f;
                    Activity act = (Activity) context;
                    WindowManager.LayoutParams params = act.getWindow().getAttributes();
                    if (percent < 10) {
                        params.screenBrightness = 0.1f;
                    } else {
                        params.screenBrightness = percent / 100f;
                    }
                    act.getWindow().setAttributes(params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns true once the permission check passes, whichever path ran and even if the
        // fallback threw.
        return true;
    }

    public final boolean setBrightnessMode(Context context, int mode) {
        if (context == null) {
            return false;
        }
        if (!canWriteSettings(context)) {
            return false;
        }
        // mode is stored as given in SCREEN_BRIGHTNESS_MODE, for example
        // SCREEN_BRIGHTNESS_MODE_MANUAL from loadSettings.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        return true;
    }

    /**
     * 檢查寫入系統設定權限
     * Android 6 (API 23)以上需要這項權限
     *
     * @return {@code true} 有權限執行。反之，則沒有。
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final boolean canWriteSettings(Context context) {
        if (context == null) {
            return false;
        }
        //Android 6 (API 23)以上需要判斷權限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(context)) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * 顯示針對修改＂螢幕亮度＂設定權限的訊息窗
     */
    public final void showBrightnessPermissionDialog(final Context context) {
        // The confirm result goes to WriteSettingsPermissionCallback, built with this activity and
        // the given context.
        DialogUtil.showConfirm(context,
                context.getString(R.string.alert_title),
                context.getString(R.string.open_brightness_permission),
                new WriteSettingsPermissionCallback(this, context));
    }
    //endregion

    public final void showFirstHintDialog() {
        // The hint is shown only while preference "Pref_FirstMobileBarcodeHint" is 0, and only
        // when DialogUtil allows a dialog.
        if (AppPrefs.getInt(this, "Pref_FirstMobileBarcodeHint", 0) == 0) {
            if (DialogUtil.canShowDialog(this))
                new AlertDialog.Builder(this)
                        .setTitle(R.string.title_first_mobile_barcode_hint)
                        .setMessage(R.string.msg_first_mobile_barcode_hint)
                        .setPositiveButton(R.string.comm_understand, new BarcodeHintConfirmListener(this))
                        .setNegativeButton(R.string.dlg_nexttime, new BarcodeDismissListener(this))
                        .setCancelable(false)
                        .create().show();
        }
    }

    public final void showDateChoiceDialog() {
        if (DialogUtil.canShowDialog(this)) {
            // dateRangeIndex marks the preselected entry, and BarcodeDateChoiceListener receives
            // the same array it is choosing from.
            final String[] listSyncBarcodeDate = getResources().getStringArray(R.array.listSyncBarcodeDate);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, DialogUtil.getDialogTheme());
            builder.setSingleChoiceItems(listSyncBarcodeDate,
                    dateRangeIndex,
                    new BarcodeDateChoiceListener(this, listSyncBarcodeDate));
            builder.setTitle(getResources().getString(R.string.dlg_title_einvoice_choice_date));
            builder.setNegativeButton("Cancel", new BarcodeCancelListener(this));
            builder.create().show();
        }
    }

    //載入設定值
    public final void loadSettings() {
        //region 螢幕亮度
        brightnessLevel = AppPrefs.getInt(this, "keyBarcodeLight", 255);
        barcodeSwitchOn = AppPrefs.getBoolean(this, "keyBarcodeSwitch", false);
        //endregion

        //region 手機條碼、最後同步時間
        try {
            // The barcode is rendered at 1000×160; if encoding throws, the image stays unset but
            // the code is still shown as text below.
            mImgBarcode.setImageBitmap(ImageUtil.createBarcodeBitmap(EInvoiceHelper.getMobileCode(this),
                    BarcodeFormat.CODE_39, 1000, 160));
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        mTextBarcode.setText(EInvoiceHelper.getMobileCode(this));

        //自動更新按鈕
        mSwitchAutosync.setChecked(EInvoiceHelper.isAutoSyncBarcode(this));

        //原始狀態
        try {
            // The originals are read before any brightness write below, so onPause restores the
            // values from before this screen changed them.
            originalBrightnessMode = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
            originalBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        String lastSyncTime = AppPrefs.getString(this, "keyLastSyncTime", null);
        // An empty or missing "keyLastSyncTime" hides the sync time line.
        if (AppPrefs.isEmpty(lastSyncTime)) {
            mTextSyncTime.setVisibility(View.GONE);
        } else {
            mTextSyncTime.setText(getString(R.string.einvoice_last_sync_time) + " : " + lastSyncTime);
        }
        //endregion

        mSwitchBrightness.setChecked(barcodeSwitchOn);

        //如果有開啟時，要修改亮度設定
        if (barcodeSwitchOn) {
            // Switches to manual mode so the stored level is not overridden by automatic
            // brightness.
            setBrightnessMode(this, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
        //如果要開啟，但沒有系統寫入權限，要先關閉switch
        if (barcodeSwitchOn && canWriteSettings(this)) {
            setScreenBrightness(this, brightnessLevel);
        } else {
            barcodeSwitchOn = false;
            mSwitchBrightness.setChecked(false);
        }
    }

    //region utility
    public final void syncBarcode() {
        //同步手機條碼
        EInvoiceHelper.EInvoiceDateRangeMode mode = EInvoiceHelper.EInvoiceDateRangeMode.Normal;
        // Index 1, 2 and 3 give one, three and six months; 0 and any other value keep Normal.
        switch (dateRangeIndex) {
            case 1:
                mode = EInvoiceHelper.EInvoiceDateRangeMode.OneMonth;
                break;
            case 2:
                mode = EInvoiceHelper.EInvoiceDateRangeMode.ThreeMonth;
                break;
            case 3:
                mode = EInvoiceHelper.EInvoiceDateRangeMode.SixMonth;
                break;
        }
        EInvoiceHelper helper = new EInvoiceHelper(this);
        // endSync always runs first in the callback; on success the time is stored as "yyyy/MM/dd
        // HH:mm:ss" under "keyLastSyncTime", which loadSettings shows next time, but the visible
        // text is not refreshed here.
        helper.syncInvoices(this, mode, false, (success, message) -> {
            EInvoiceHelper.endSync();
            if (success) {
                DebugLog.log("同步手機條碼成功");
                AchievementHelper.notifyAchievement(EInvoiceBarcodeActivity.this, "CRCM");
                AnalyticsHelper.logEvent(EInvoiceBarcodeActivity.this, "手機條碼-同步成功");
                AppPrefs.putString(EInvoiceBarcodeActivity.this, "keyLastSyncTime", AppPrefs.formatTime("yyyy/MM/dd HH:mm:ss", System.currentTimeMillis()));
            } else {
                AnalyticsHelper.logEvent(EInvoiceBarcodeActivity.this, "手機條碼-同步失敗");
            }
        });
    }

    public final void updateWidget() {
        // Collects the ids of every placed WidgetBarcode and broadcasts one update covering all of
        // them.
        int[] ids = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, WidgetBarcode.class));
        Intent intent = new Intent(this, WidgetBarcode.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(intent);
    }

    public final void confirmUnbind() {
        // The confirm result is handled by MobileCodeRebindCallback.
        DialogUtil.showConfirm(this,
                getString(R.string.alert_title),
                "確定要解除綁定手機條碼？",
                new MobileCodeRebindCallback(this));
    }
    //endregion

    //region listener, touch事件
    public void onViewClicked(View view) {
        // The keyboard is hidden for every click; the Intent is created up front but used only by
        // the cases that start another screen.
        AppPrefs.hideKeyboard(this);
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.text_teach_widget:
                intent.setClass(this, TeachWidgetActivity.class);
                startActivity(intent);
                break;
            case R.id.text_teach_assign:
                intent.setClass(this, TeachAssignActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.text_unbind:
                confirmUnbind();
                break;
            case R.id.btn_faq:
                intent.setClass(this, EInvoiceDescActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_sync:
                syncBarcode();
                break;
            case R.id.btn_choice_date:
                showDateChoiceDialog();
                break;
        }
    }
    //endregion
}
