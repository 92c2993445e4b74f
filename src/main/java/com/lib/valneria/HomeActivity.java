/*
 * Runs the app's main screen: a two-page pager (a home page and a record list) with a sliding side
 * menu that launches backup, restore, export, sync, payment, store and web-page features. onCreate
 * binds views, registers with RxBus and an achievement broadcast receiver, builds the pager, view
 * model and badges, then checks the pattern lock and starts a background sync. onStart, onResume
 * and LifeCycleEvent messages from the bus drive the repeated work: refreshing the home fragment,
 * re-running syncAll, redrawing member, VIP and point details, and handling update notices and
 * invite links. Results from launched screens come back through onActivityResult keyed by request
 * code. The request codes and the page order (index 0 home, index 1 record list) are shared
 * conventions that several methods rely on.
 */
package com.lib.valneria;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import valneria.config.event.LifeCycleEvent;
import valneria.helper.MemberHelper;
import valneria.helper.badge.NewBadgeManager;
import valneria.helper.database.DBMethod;
import valneria.helper.einvoice.EInvoiceHelper;
import valneria.model.DataExpandModel;
import valneria.service.RemindService;
import valneria.utils.NetworkUtils;
import valneria.viewcontroller.AchieveStoreActivity;
import valneria.viewcontroller.CycleActivity;
import valneria.viewcontroller.ExpenseManagerActivity;
import valneria.viewcontroller.FamilyBookActivity;
import valneria.viewcontroller.InAppDescActivity;
import valneria.viewcontroller.LoginActivity;
import valneria.viewcontroller.NewsWebActivity;
import valneria.viewcontroller.SettingActivity;
import valneria.viewcontroller.WebViewController;
import valneria.viewcontroller.einvoice.EInvoiceBarcodeActivity;
import valneria.viewcontroller.einvoice.EInvoiceNavigationActivity;
import valneria.viewcontroller.fragment.HomeFragment;

import com.hwangjr.rxbus.Bus;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import app.home.main.PageChangeListener;
import app.home.main.CloudSyncCallback;
import app.home.main.RefreshRunnable;
import app.databinding.MainDrawerBinding;
import com.squareup.picasso.RequestCreator;

import core.adapter.MenuAdapter;
import member.api.MemberApi;
import app.extras.CycleNotice;
import app.extras.ShareInviteManager;
import app.extras.LanguageHelper;
import app.extras.InAppReviewHelper;
import app.extras.PatternLockDialog;
import app.extras.LinkHelper;
import app.extras.PermissionHelper;
import app.extras.UpdateChecker;
import app.extras.access.AccessCheck;
import core.helper.access.NetworkCheck;
import app.extras.analytics.AnalyticsHelper;
import app.cloud.sync.CloudSyncManager;
import app.extras.db.DatabaseConfig;
import core.helper.image.CircleTransform;
import core.helper.link.IntentHandler;
import app.extras.VipGate;
import app.extras.AchievementHelper;
import core.function.FragmentCallback;
import core.receiver.AchievementReceiver;
import app.base.BaseActivity;
import app.util.ThemeUtil;
import app.util.ThemeColors;
import app.util.AppLog;
import app.util.AppPrefs;
import app.util.DateUtil;
import app.util.DialogUtil;
import app.util.ImageUtil;
import app.privacy.PrivacyHelper;
import core.page.list.RecordListFragment;
import ui.main.MainViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

public class HomeActivity extends BaseActivity {
    /**
     * Log tag shared by every Log call in this class.
     */
    public static final String TAG = "HomeActivity";
    /**
     * Static, so it outlives this instance; onCreate sets it to true and onStart finishes the
     * activity when anything has set it to false.
     */
    public static boolean isActive = true;
    /**
     * Static copy of the stored "keyEinvAccount" value, loaded once in onCreate with 0 as the
     * default.
     */
    public static Integer einvAccount = 0;
    /**
     * Static launch counter; onCreate reads it from preferences, adds one and writes it back.
     */
    public static Integer prodTimes;
    public boolean visible = true;
    public ConstraintLayout mMenuTopbar;
    public ImageView mIconMember;
    public ImageView mIconMemberVip;
    public TextView mTextMember;
    public TextView mTextVipDate;
    public ImageView mImageLogo;
    public ImageView mIconMainVip;
    public ImageView mIconMainMember;
    public ImageView mIconPoint;
    public TextView mTextPoint;
    public TextView mTextExpiredPoint;
    public TextView mTextExpiredDate;
    public View mPointLine;
    public ImageView mIconExpiredPoint;
    public ImageView mImageNews;
    public TextView mTextNews;
    public Button mBtnNews;
    public LinearLayout mSlidingMenu;
    public ListView mListviewMenu;
    public DrawerLayout mDrawerLayout;
    public ImageView mImageMenu;
    public View mBadgeAvatar;
    public View mBadgeNewsView;

    public ViewPager viewPager;
    public HomeFragmentAdapter pagerAdapter;
    public MenuAdapter menuAdapter = null;
    /**
     * Holds the pager's layout id once recorded; -1 means none has been recorded or restored yet,
     * and setupViewPager branches on it.
     */
    public int viewPagerId = -1;
    /**
     * Index of the backup row chosen in the restore dialog; -1 means nothing chosen, and the OK
     * handler tests for this.
     */
    public int selectedBackup = -1;
    public DatabaseConfig dbConfig;
    public AchievementReceiver achievementReceiver;

    public Bus rxBus;

    /**
     * Set when RxBus registration fails in onCreate; onStart then calls syncAll itself, because no
     * START LifeCycleEvent will reach onEvent.
     */
    public boolean rxBusFailed = false;

    /**
     * Filled by initBadges in a fixed order: index 0 is the achievement badge and index 1 the news
     * badge, and onResume indexes them that way.
     */
    public List<QBadgeView> badges;

    /* MVVM */
    public MainViewModel viewModel;
    public MainDrawerBinding binding;

    /**
     * Must run after the views are bound, since it uses mSlidingMenu and mListviewMenu, and before
     * updateVipUi, which needs menuAdapter. With an id already restored from saved state, the
     * pager is given the id "VP".hashCode() in place of its layout id; on the first run the layout
     * id is simply recorded in viewPagerId.
     */
    public void setupViewPager() {
        viewPager = findViewById(R.id.viewpager);
        if (viewPagerId != -1) {
            viewPager.setId("VP".hashCode());
        } else {
            viewPagerId = viewPager.getId();
        }
        viewPager.setCurrentItem(0);
        pagerAdapter = new HomeFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        // The listener returns true for every touch, so touches on the open menu panel are
        // consumed there and do not reach the views beneath it.
        mSlidingMenu.setOnTouchListener((v, event) -> true);
        menuAdapter = new MenuAdapter(this);
        mListviewMenu.setAdapter(menuAdapter);
        mListviewMenu.setOnItemClickListener(menuItemClick);
    }

    /**
     * Creates a fresh view model on each call and hands it to the data binding; onActivityResult
     * later rebinds this same instance.
     */
    public final void initViewModel() {
        viewModel = new MainViewModel();
        binding.setViewModel(viewModel);
    }

    /**
     * The count check guards the casts below, which rely on HomeFragmentAdapter keeping
     * HomeFragment at index 0 and RecordListFragment at index 1.
     */
    public void refreshFragments() {
        if (pagerAdapter != null && pagerAdapter.getCount() >= 2) {
            HomeFragment fragmentHome = (HomeFragment) pagerAdapter.getItem(0);
            if (fragmentHome != null) {
                fragmentHome.refreshData();
            }
            RecordListFragment fragmentList = (RecordListFragment) pagerAdapter.getItem(1);
            if (fragmentList != null) {
                fragmentList.refreshList();
            }
        }
    }

    /**
     * Opens the cloud sync choice dialog; CloudSyncCallback receives this activity so the result
     * can act back on the screen.
     */
    public final void openCloudSync() {
        CloudSyncManager cwCloud = new CloudSyncManager(this);
        cwCloud.showSyncChoiceDialog(this, new CloudSyncCallback(this));
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(Gravity.START);
    }

    /**
     * Lists the backup folder under the storage directory and offers each file whose extension
     * matches ".iDB" or ".sdb" in any letter case. With "a.iDB", "b.SDB" and "c.txt" present, the
     * dialog shows a and b. A non-empty folder with no matching file still opens the dialog, with
     * an empty list.
     */
    public final void showRestoreDialog() {
        File file = new File(AppPrefs.getStorageDir() + "/valneria/backup");
        File[] listFile = file.listFiles();
        List<String> items = new ArrayList<>();
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {
                String ext = AppPrefs.getExtension(listFile[i].getName());
                if (ext.equalsIgnoreCase(".iDB") || ext.equalsIgnoreCase(".sdb")) {
                    items.add(listFile[i].getName());
                }
            }
            CharSequence[] c = items.toArray(new String[items.size()]);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // A new dialog starts with nothing chosen; a choice from an earlier dialog does not carry over.
            selectedBackup = -1;
            // Passing -1 as the checked item shows the list with no row pre-selected; tapping a
            // row stores its index for the OK button.
            builder.setSingleChoiceItems(c, -1, (dialog, which) -> selectedBackup = which);
            builder.setTitle(getResources().getString(R.string.main_restore));
            builder.setPositiveButton("OK", (dialog, which) -> {
                // Pressing OK without choosing a row shows the same message as an empty folder.
                if (selectedBackup >= 0) {
                    if (dbConfig == null) {
                        // Creates the database config lazily in case it is not yet set, because
                        // DBMethod needs it for the restore.
                        dbConfig = new DatabaseConfig(this);
                    }
                    new DBMethod(dbConfig).showRestoreDialog(this, items.get(selectedBackup));
                } else {
                    main.showMessage(this, getResources().getString(R.string.main_sdbnoexist), true);
                }
            });
            builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
            builder.create().show();
        } else {
            main.showMessage(this, getResources().getString(R.string.main_sdbnoexist), true);
        }
    }

    /**
     * Does anything only when auto backup is enabled in preferences; CloudSyncManager itself
     * decides whether a backup is due, and the callback reports back to this activity.
     */
    public final void autoBackup() {
        if (AppPrefs.isAutoBackupEnabled(this) == true) {
            CloudSyncManager mCwCloud = new CloudSyncManager(this);
            mCwCloud.setCallback(new CloudSyncCallback(this));
            mCwCloud.autoBackupIfDue(this);

        }
    }

    /**
     * A "Pref_FirstUse" value of 0 means the privacy notice has not been accepted. Accepting
     * stores 1 and the current privacy version; declining only shows a toast, so the flag stays 0
     * and the notice shows again on the next launch. onStart runs AccessCheck.checkPrivacy only
     * once the flag is non-zero.
     */
    public final void checkFirstUse() {
        int firstUse = AppPrefs.getInt(this, "Pref_FirstUse", 0);
        if (firstUse == 0) {
            PrivacyHelper.show(this, required -> {
                if (required) {
                    AppPrefs.putInt(App.getContext(), "Pref_FirstUse", 1);
                    AppPrefs.putInt(App.getContext(), AccessCheck.KEY_PRIVACY, AccessCheck.PRIVACY_VERSION);
                } else {
                    AppPrefs.showToast(this, getString(R.string.msg_toast_privacy_without_network));
                }
            });
        }
    }

    /**
     * Same guard as refreshFragments but touches only the home page, redrawing its header before
     * reloading its data; the record list is left alone.
     */
    public final void refreshOnStart() {
        if (pagerAdapter != null && pagerAdapter.getCount() >= 2) {
            HomeFragment fragmentHome = (HomeFragment) pagerAdapter.getItem(0);
            if (fragmentHome != null) {
                fragmentHome.updateHeader();
                fragmentHome.refreshData();
            }
        }
    }

    /**
     * Both branches use request code 20001. When either screen returns RESULT_OK, onActivityResult
     * calls this method again, so the barcode-bound check runs once more and picks whichever
     * screen now applies.
     */
    public void openEInvoice() {
        EInvoiceHelper helper = new EInvoiceHelper(this);
        if (helper.isBarcodeBound(this)) {
            Intent intent = new Intent();
            intent.setClass(this, EInvoiceBarcodeActivity.class);
            startActivityForResult(intent, 20001);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, EInvoiceNavigationActivity.class);
            startActivityForResult(intent, 20001);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9999 marks first use as done. 9002 (the login screen started from the menu) needs no
        // handling of its own, but it still falls through to the rebinding and super call at the
        // end.
        if (requestCode == 9999) {
            AppPrefs.putInt(this, "Pref_FirstUse", 1);
        } else if (requestCode == 9002) {
        } else {
            if (resultCode == RESULT_OK) {
                if (requestCode == 20001) {
                    // On a successful e-invoice return the achievement helper is notified before
                    // the e-invoice screen is reopened.
                    AchievementHelper.notifyAchievement(this, "6EMR");
                    openEInvoice();
                } else {
                    ((HomeFragment) pagerAdapter.getItem(0)).onActivityResult(requestCode, resultCode, data);
                    ((RecordListFragment) pagerAdapter.getItem(1)).onActivityResult(requestCode, resultCode, data);
                }
            } else {
                /** InApp RESULT */
                if (requestCode == 700) {
                    // For request 700 (the in-app purchase description, store and achievement
                    // screens), a non-OK result code selects a follow-up: 711 and 713 both open
                    // ExpenseManagerActivity in modeType 1, with 713 also asking it to start in QR
                    // code scan mode, and 712 opens the e-invoice flow. Any other code does
                    // nothing.
                    switch (resultCode) {
                        case 711: {
                            Intent intent = new Intent();
                            intent.setClass(this, ExpenseManagerActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("modeType", 1);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1001);
                            break;
                        }
                        case 712: {
                            openEInvoice();
                            break;
                        }
                        case 713: {
                            Intent intent = new Intent();
                            intent.setClass(this, ExpenseManagerActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("modeType", 1);
                            bundle.putBoolean("modeQRCodeScan", true);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1001);
                            break;
                        }
                    }
                }
            }
        }
        // Runs after every result, whatever the request code, so the layout is rebound to the
        // current view model.
        binding.setViewModel(viewModel);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "HomeActivity tract start");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Data binding inflates and sets the layout; ButterKnife then binds the view fields
        // against that same layout, so the order of these two calls matters.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home);
        ButterKnife.bind(this);

        /** RxBus */
        try {
            // Failure here is caught and only recorded in rxBusFailed, so the screen still loads
            // without bus events.
            rxBus = RxBus.get();
            rxBus.register(this);
        } catch (Exception e) {
            rxBusFailed = true;
            AnalyticsHelper.logEvent(this, "錯誤! Activity無法載入RxBus");
            e.printStackTrace();
        }

        // Posting to the body view means this log line runs only after the first layout pass,
        // marking the end of startup.
        findViewById(R.id.body).post(() -> Log.e(TAG, "HomeActivity tract end"));
        AnalyticsHelper.logEvent(this, "開啟APP-主頁面");
        AnalyticsHelper.logScreen(this,"主畫面");

        /** initVariable */
        main.idleTime = 0;
        isActive = true;
        // Hands this activity to the shared helper before prepare and setupViewPager, which rely
        // on it.
        main.attach(this);
        dbConfig = new DatabaseConfig(this);
        einvAccount = AppPrefs.getInt(this, "keyEinvAccount", 0);

        /** Prod Times */
        prodTimes = AppPrefs.getInt(this, "keyProdTimes", 0);
        // Example: a stored value of 4 becomes 5 and is saved back, so each onCreate counts one
        // launch.
        prodTimes++;
        AppPrefs.putInt(this, "keyProdTimes", prodTimes);

        if (savedInstanceState != null) {
            // Must be read before setupViewPager, which branches on whether an id was restored.
            viewPagerId = savedInstanceState.getInt("viewpagerid", -1);
        }
        checkFirstUse();
        main.prepare(this, main.defaultMode);
        // setupViewPager creates menuAdapter, so it has to come before checkVipStatus, whose
        // callback calls updateVipUi and uses that adapter.
        setupViewPager();
        initViewModel();
        initBadges();

        /** Achievement Receiver */
        achievementReceiver = new AchievementReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lib.valneria.ACHIEVEMENT");
        // Listens for the app's achievement broadcast; onDestroy unregisters this same receiver.
        registerReceiver(achievementReceiver, intentFilter);

        checkPassword();
        PatternLockDialog.clearShowing();
        AppPrefs.initialize(this);
        // Clears any e-invoice sync state left over before syncAll runs, so its isSyncing check
        // does not skip the barcode sync.
        EInvoiceHelper.endSync();
        syncAll();
        UpdateChecker.fetchVersionInfo(this);
        checkVipStatus();
    }

    @Override
    public void onDestroy() {
        // Cleanup after super: the widget is asked to refresh, the reminder alarm is rearmed or
        // stopped on older Android versions, and the receiver and bus registration are released.
        super.onDestroy();
        try {
            Intent intent = new Intent(this, Widget2.UpdateService.class);
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only below Android P does closing this screen start the reminder service and alarm when
        // "keyNotify" is on, or stop the alarm when it is off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if (AppPrefs.getBoolean(this, "keyNotify", false) == true) {
                try {
                    Intent intent = new Intent(this, RemindService.class);
                    startService(intent);
                    RemindService.startAlarm(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                RemindService.stopAlarm(this);
            }
        }
        if (achievementReceiver != null) {
            unregisterReceiver(achievementReceiver);
        }
        try {
            // If RxBus.get failed in onCreate, rxBus is still null; the exception that follows is
            // caught here.
            rxBus.unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the shared exit flag is set, the whole process ends instead of just this activity.
        if (main.exitApp == true) {
            System.runFinalizersOnExit(true);
            System.exit(0);
        }
    }

    /**
     * Receives LifeCycleEvent messages from RxBus. Events that arrive while the activity is
     * finishing, and null events, are ignored. START refreshes the home page and re-runs the sync,
     * RESUME_IDLE re-checks the pattern lock, and every other value is ignored.
     */
    @Subscribe
    public void onEvent(LifeCycleEvent event) {
        if (isFinishing() || event == null) {
            return;
        }
        try {
            switch (event) {
                case START:
                    refreshOnStart();
                    syncAll();
                    break;
                case RESUME_IDLE:
                    checkPassword();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When finishOnBack is set, any back press finishes the activity at once, because a repeat
        // count is never below zero.
        if (main.finishOnBack == true) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() >= 0) {
                        finish();
                        return true;
                    }
            }
        }
        // Traces for the first back press: on page 1 it moves to page 0; on page 0 with the drawer
        // open it closes the drawer; otherwise it exits only if AppPrefs reports a second press,
        // and shows an exit hint toast if not. All these paths return false, and other keys go to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (viewPager.getCurrentItem() == 0) {
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    closeDrawer();
                } else {
                    // Exit only on a confirmed second back press
                    if (AppPrefs.isSecondBackPress() == true) {
                        finish();
                    } else {
                        AppPrefs.showToast(this, getString(R.string.msg_click_exit));
                    }
                    return false;
                }
            } else {
                viewPager.setCurrentItem(0);
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to this running screen goes through the general intent handler, then is
        // checked for an invite link.
        IntentHandler.handle(this, intent);
        checkDeeplink(intent);
    }

    @Override
    public void onResume() {
        // Refreshes everything visible on each resume: theme colours, any pending invite link,
        // point and member details, VIP state, news visibility and badge counts.
        super.onResume();
        applyTheme();
        checkDeeplink(getIntent());
        main.prepare(this, main.defaultMode);
        boolean hasInternet = false;

        // hasInternet is set only when the language is supported and the user is logged into cloud
        // sync; it controls the point row, not the network state.
        if (LanguageHelper.isSupported() == true
                && CloudSyncManager.isLoggedIn(this) == true) {
            hasInternet = true;
            /** Point */

            MemberApi.getInstance().checkLogin(response -> {
                mTextPoint.setText(main.formatNumber(String.valueOf(CloudSyncManager.getPoint(this))));
                mTextExpiredPoint.setText(main.formatNumber(String.valueOf(CloudSyncManager.getExpiredPoint(this))));
                mTextExpiredDate.setText(CloudSyncManager.getExpiredDate(this));
            });
        }
        mIconPoint.setVisibility(hasInternet ? View.VISIBLE : View.GONE);
        mTextPoint.setVisibility(hasInternet ? View.VISIBLE : View.GONE);
        mTextExpiredPoint.setVisibility(hasInternet ? View.VISIBLE : View.GONE);
        mTextExpiredDate.setVisibility(hasInternet ? View.VISIBLE : View.GONE);
        mPointLine.setVisibility(hasInternet ? View.VISIBLE : View.GONE);
        mIconExpiredPoint.setVisibility(hasInternet ? View.VISIBLE : View.GONE);

        updateMemberInfo();
        updateVipUi();

        // When noAd is set the whole news entry is hidden, and its badge is set to zero further
        // below.
        mImageNews.setVisibility((main.noAd == true) ? View.GONE : View.VISIBLE);
        mTextNews.setVisibility((main.noAd == true) ? View.GONE : View.VISIBLE);
        mBtnNews.setVisibility((main.noAd == true) ? View.GONE : View.VISIBLE);
        mBadgeNewsView.setVisibility((main.noAd == true) ? View.GONE : View.VISIBLE);

        /** Load Achievement*/
        AchievementHelper.resendPendingBonuses(this);
        // Index 0 is the achievement badge and index 1 the news badge, in the order initBadges
        // added them. When the language is not supported, the achievement badge keeps its previous
        // count.
        if (badges != null) {
            /** Achievement */
            if (LanguageHelper.isSupported() == true) {
                badges.get(0).setBadgeNumber(NewBadgeManager.getCount(this, NewBadgeManager.NewBadgeMode.Achievement));
            }
            /** News */
            if (main.noAd == true) {
                badges.get(1).setBadgeNumber(0);
            } else {
                badges.get(1).setBadgeNumber(NewBadgeManager.getCount(this, NewBadgeManager.NewBadgeMode.News));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // isActive is static, so a false value set while this screen was in the background closes
        // it here before any other start-up work.
        if (isActive == false) {
            finish();
            return;
        }
        main.attach(this);
        /** Check Network */
        new NetworkCheck().check(this);

        /** AutoBackup */
        autoBackup();

        checkUpdates();

        /** Check Privacy */
        if (AppPrefs.getInt(this, "Pref_FirstUse", 0) != 0) {
            AccessCheck.checkPrivacy(this);
        }

        /** feedbackDialog */
        try {
            // Counts starts; the feedback prompt appears on every tenth. Example: a stored 9
            // becomes 10 and 10 % 10 == 0 shows the prompt, while 11 does not. The in-app review
            // request is made on every start.
            int exRemind = AppPrefs.getInt(this, "Pref_Ex_Remind", 0);
            exRemind++;
            AppPrefs.putInt(this, "Pref_Ex_Remind", exRemind);

            if (exRemind % 10 == 0) {
                new AccessCheck().showFeedback(this);
            }
            new InAppReviewHelper().requestReview(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = getIntent();
        if (intent != null) {
            // A launch from the barcode widget has a positive "isBarcodeWidget" extra. The intent
            // is cleared before the e-invoice screen opens, so later starts do not open it again;
            // any other intent goes to the general handler.
            if (intent.getIntExtra("isBarcodeWidget", 0) > 0) {
                setIntent(null);
                openEInvoice();
            } else {
                IntentHandler.handle(this, intent);
            }
        }

        try {
            // The callback refreshes both pages if the cycle notice check calls it.
            CycleNotice.checkCycleNotice(this, () -> refreshFragments());
        } catch (Exception e) {
            e.printStackTrace();
        }

        /* RxBus rxBus Failed */
        if (rxBusFailed) {
            syncAll();
        }
    }

    /**
     * Click handler for the top bar, news button, menu button, VIP button and shared-book entry;
     * views with any other id do nothing beyond the click feedback.
     */
    public void onViewClicked(View view) {
        main.clickFeedback(this);
        switch (view.getId()) {
            case R.id.menu_topbar:
                AnalyticsHelper.logEvent(this, "選單-點擊頭像");
                if (CloudSyncManager.isLoggedIn(this) == true) {
                    main.showMessage(this, "已登入狀態");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    // Uses request code 9002, which onActivityResult passes over before rebinding
                    // the view model.
                    startActivityForResult(intent, 9002);
                }
                break;
            case R.id.btn_news:
                AnalyticsHelper.logEvent(this, "首頁-點擊理財區icon");
                // Marks news as seen before leaving, so the news badge count can drop on the next
                // onResume.
                NewBadgeManager.markSeen(this, NewBadgeManager.NewBadgeMode.News);
                Intent newsIntent = new Intent();
                newsIntent.setClass(this, NewsWebActivity.class);
                newsIntent.putExtras(new Bundle());
                startActivityForResult(newsIntent, 6001);
                break;
            case R.id.rl_menu:
                AnalyticsHelper.logEvent(this, "首頁-點擊頭像");
                openDrawer();
                break;
            case R.id.btn_vip:
                Intent vipIntent = new Intent();
                vipIntent.setClass(this, InAppDescActivity.class);
                startActivityForResult(vipIntent, 700);
                break;
            case R.id.cl_book_share:
                // Without family access the user is sent to the VIP prompt, and the method returns
                // before the analytics event and the page launch.
                if (!MemberHelper.hasFamilyAccess(this)) {
                    VipGate.requireVip(this);
                    return;
                }
                AnalyticsHelper.logEvent(this, "選單-共享帳本");
                Intent shareIntent = new Intent();
                shareIntent.setClass(this, FamilyBookActivity.class);
                String familyUrl = "https://www.ledger.example/family-book/index";
                // appendAgentParam runs on familyUrl here and again on that result for the extra;
                // the log line prints the value after the first call.
                familyUrl = LinkHelper.appendAgentParam(this, familyUrl);
                shareIntent.putExtra("KEYS_URL", LinkHelper.appendAgentParam(this, familyUrl));
                shareIntent.putExtra("KEYS_TITLE", "共享帳本");
                shareIntent.putExtra("KEYS_MODE", WebViewController.WebMode.None);
                startActivity(shareIntent);
                AppLog.log("URL : " + familyUrl);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when no lock number is stored. The dialog is posted to the content view so it
     * is shown after layout, and its callback removes the blur whatever flag it receives.
     */
    public final void checkPassword() {
        Log.e(TAG, "Show password");
        if (!AppPrefs.isEmpty(PatternLockDialog.loadLockNumber(this))) {
            findViewById(android.R.id.content).post(() -> {
                PatternLockDialog.showLockDialog(this, required -> {
                    PatternLockDialog.removeBlur(this);
                });
            });
        }
    }

    /**
     * Shows up to four independent update notices set by the update checker. The stored keys for a
     * notice are blanked before its dialog appears. The info and version texts are cleared only
     * when their positive button is pressed, so closing them leaves the shared text in place for
     * the next start. The error dialog's Close button finishes this activity, and the toast text
     * is cleared at once.
     */
    public final void checkUpdates() {
        if (main.updateInfo != null && !main.updateInfo.equalsIgnoreCase("")) {
            AppPrefs.putString(this, "keyUpdateBox", "");
            AppPrefs.putString(this, "keyUpdateUrl", "");
            new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.main_soft_infoexp)).setMessage(main.updateInfo).setPositiveButton(getResources().getString(R.string.soft_blog),
                    (dialog, which) -> {
                        dialog.cancel();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://android.blog.example")));
                        main.updateInfo = "";
                        main.updateUrl = "";
                    }).setNegativeButton("Close", (dialog, which) -> dialog.cancel()).show();
        }

        if (main.updateMessage != null && !main.updateMessage.equalsIgnoreCase("")) {
            AppPrefs.putString(this, "keyUpdateMsg", "");
            AppPrefs.putString(this, "keyUpdateUrl", "");
            new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.main_soft_vertit)).setMessage(main.updateMessage).setPositiveButton("OK",
                    (dialog, which) -> {
                        dialog.cancel();
                        String url = getResources().getString(R.string.soft_url);
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        main.updateMessage = "";
                        main.updateUrl = "";
                    }).show();
        }

        if (main.updateError != null && !main.updateError.equalsIgnoreCase("")) {
            AppPrefs.putString(this, "keyUpdateErr", "");
            new AlertDialog.Builder(this).setTitle("Warning").setMessage(main.updateError).setPositiveButton("Close",
                    (dialog, which) -> {
                        dialog.cancel();
                        finish();
                    }).show();
        }

        if (main.updateToast != null && !main.updateToast.equalsIgnoreCase("")) {
            AppPrefs.putString(this, "keyUpdateToast", "");
            main.showMessage(this, main.updateToast, true);
            main.updateToast = "";
        }

    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawers();
    }


    /**
     * Re-applies the current theme colours on each resume, tinting the existing news and menu
     * drawables in place and drawing the news label at 56% opacity.
     */
    public final void applyTheme() {
        ThemeColors colors = ThemeUtil.currentColors();
        findViewById(R.id.body).setBackgroundColor(colors.backgroundColor);
        mImageLogo.setImageResource(colors.logoRes);
        Drawable imageNews = mImageNews.getDrawable();
        mImageNews.setImageDrawable(ImageUtil.tint(imageNews, colors.tintColor));
        Drawable imageMenu = mImageMenu.getDrawable();
        mImageMenu.setImageDrawable(ImageUtil.tint(imageMenu, colors.tintColor));
        mTextNews.setTextColor(colors.tintColor);
        mTextNews.setAlpha(0.56f);
        mMenuTopbar.setBackgroundColor(colors.topbarColor);
        mSlidingMenu.setBackgroundColor(colors.menuColor);
    }

    /**
     * Runs only when a mobile barcode is bound. The callback calls endSync first so isSyncing is
     * reset whatever the outcome; on success it posts a refresh to the UI thread unless the
     * activity is finishing, and on failure it logs the status code when one is given.
     */
    public final void autoSyncBarcode() {
        if (EInvoiceHelper.isBarcodeBound(this)) {
            AnalyticsHelper.logEvent(this, "手機條碼-準備自動同步");
            EInvoiceHelper eInvoiceHelper = new EInvoiceHelper(this);
            eInvoiceHelper.syncInvoices(this,
                    EInvoiceHelper.EInvoiceDateRangeMode.Normal,
                    true,
                    (isSuccess, statusCode) -> {
                        EInvoiceHelper.endSync();
                        if (isSuccess) {
                            AnalyticsHelper.logEvent(this, "手機條碼-自動同步成功");
                            AchievementHelper.notifyAchievement(this, "CRCM");
                            if (!isFinishing()) {
                                runOnUiThread(new RefreshRunnable(this));
                            }
                        } else {
                            if (statusCode != null) {
                                AnalyticsHelper.logEvent(this, "手機條碼-" + statusCode);
                            } else {
                                AnalyticsHelper.logEvent(this, "手機條碼-自動同步失敗");
                            }
                        }
                    });
        }
    }

    /**
     * Synchronized so overlapping callers (onCreate, START events and onStart after a bus failure)
     * run one at a time; with no network it returns before starting anything. Each sync's callback
     * updates the home page through runOnFragment.
     */
    public final synchronized void syncAll() {
        if (!NetworkUtils.isConnected()) {
            return;
        }
        /* E-Invoice */
        try {
            // The barcode sync needs the auto-sync preference on and no sync already running,
            // which syncAll checks through isSyncing before calling autoSyncBarcode.
            if (AppPrefs.getBoolean(this, "Pref_AutoSyncBarcode", false) == true) {
                if (EInvoiceHelper.isSyncing() == false) {
                    autoSyncBarcode();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The badge response is only logged; the counts shown are read from NewBadgeManager in
        // onResume.
        MemberApi.getInstance().fetchBadges(response -> {
            AppLog.log("fetchNewBadge: " + response);
        });

        if (LanguageHelper.isSupported() == true) {
            MemberApi.getInstance().syncInventory(response -> {
                runOnFragment(fragment -> {
                    fragment.refreshInventory();
                });
            });

            MemberApi.getInstance().syncAccounts(response -> {
                runOnFragment(fragment -> {
                    fragment.refreshAccounts();
                });
            });

            // Cycle and budget syncs run only when the member does not have the export right. The
            // cycle refresh additionally waits for a true response, while the budget refresh runs
            // on any response.
            if (MemberHelper.hasExportRight(this) == false) {
                MemberApi.getInstance().syncCycles(response -> {
                    if (response == true) {
                        runOnFragment(fragment -> {
                            fragment.refreshData();
                        });
                    }
                });
            }

            if (MemberHelper.hasExportRight(this) == false) {
                MemberApi.getInstance().syncBudgets(response -> {
                    runOnFragment(fragment -> {
                        fragment.refreshBudget();
                    });
                });
            }
        }
        // Sent after every other sync has been started, whether or not the language branch ran.
        IntentHandler.syncPending();
    }

    /**
     * Only a true response updates the VIP display; any other response leaves it as it was.
     */
    public final void checkVipStatus() {
        MemberApi.getInstance().fetchSubscription(response -> {
            if (response == true) {
                updateVipUi();
            }
        });
    }

    /**
     * Index 1 is the record list page, following the adapter's page order.
     */
    public void switchToSecondPage() {
        viewPager.setCurrentItem(1);
        AppPrefs.showToast(this, getString(R.string.msg_change_index));
    }

    /**
     * Builds two badges anchored at the top end of their target views; the order they are added
     * sets the indices onResume uses.
     */
    public final void initBadges() {
        badges = new ArrayList<>();
        QBadgeView badgeAchievement = new QBadgeView(this);
        badgeAchievement.bindTarget(mBadgeAvatar);
        badgeAchievement.setBadgeGravity(Gravity.END | Gravity.TOP);
        QBadgeView badgeNews = new QBadgeView(this);
        badgeNews.bindTarget(mBadgeNewsView);
        badgeNews.setBadgeGravity(Gravity.END | Gravity.TOP);
        badges.add(badgeAchievement);
        badges.add(badgeNews);
    }

    /**
     * A logged-in user with an avatar URL gets the image loaded, cropped to a circle, into both
     * avatar views, falling back to the default icon while it loads or if loading fails; a missing
     * URL or a logged-out user gets the default icon. The name text shows the user name, or the
     * login label when logged out.
     */
    public void updateMemberInfo() {
        if (CloudSyncManager.isLoggedIn(this) == true) {
            String picUrl = CloudSyncManager.getAvatarUrl(this);
            if (AppPrefs.isEmpty(picUrl)) {
                mIconMember.setImageResource(R.drawable.icon_member);
                mIconMainMember.setImageResource(R.drawable.icon_member);
            } else {
                // Each avatar load has its own try block, so a failure loading the main-screen
                // icon does not stop the menu icon from loading.
                try {
                    RequestCreator picassoCreator = Picasso.get().load(picUrl);
                    picassoCreator.placeholder(R.drawable.icon_member);
                    picassoCreator.error(R.drawable.icon_member);
                    picassoCreator.transform(new CircleTransform());
                    picassoCreator.into(mIconMainMember);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    RequestCreator picassoCreator = Picasso.get().load(picUrl);
                    picassoCreator.placeholder(R.drawable.icon_member);
                    picassoCreator.error(R.drawable.icon_member);
                    picassoCreator.transform(new CircleTransform());
                    picassoCreator.into(mIconMember);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mTextMember.setText(CloudSyncManager.getUserName(this));
        } else {
            mIconMainMember.setImageResource(R.drawable.icon_member);
            mIconMember.setImageResource(R.drawable.icon_member);
            mTextMember.setText(R.string.menu_login);
        }
    }

    /**
     * Runs its body on the UI thread so it can be called from network callbacks such as
     * checkVipStatus. It needs menuAdapter, so setupViewPager must have run. The VIP branch hides
     * binding.menuButton, while the non-VIP branch leaves that button's visibility as it is.
     */
    public final void updateVipUi() {
        runOnUiThread(() -> {
            if (MemberHelper.isVip(HomeActivity.this)) {
                mIconMainVip.setVisibility(View.VISIBLE);
                mIconMemberVip.setVisibility(View.VISIBLE);
                String expiredDate = MemberHelper.getExpiryDate(HomeActivity.this,
                        MemberHelper.MemberPermissionMode.MAGAZINE);
                // The expiry line is shown only when an expiry date is stored for the MAGAZINE
                // permission.
                if (AppPrefs.isEmpty(expiredDate) == false) {
                    mTextVipDate.setVisibility(View.VISIBLE);
                    mTextVipDate.setText("VIP到期日：" + expiredDate);
                } else {
                    mTextVipDate.setVisibility(View.GONE);
                }
                binding.menuButton.setVisibility(View.GONE);
                menuAdapter.setVip(true);
                menuAdapter.notifyDataSetChanged();
            } else {
                mIconMainVip.setVisibility(View.GONE);
                mIconMemberVip.setVisibility(View.GONE);
                mTextVipDate.setVisibility(View.GONE);
                menuAdapter.setVip(false);
                menuAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Assigned when the object is constructed, so it already exists when setupViewPager attaches
     * it; the drawer closes after every item, whatever the item does.
     */
    public AdapterView.OnItemClickListener menuItemClick = (parent, view, position, id) -> {
        main.clickFeedback(this);
        handleMenuItem(position);
        closeDrawer();
    };

    /**
     * Looks up the tapped row's model from the adapter and branches on its menu type. File actions
     * need storage permission and show a warning toast without it. Pay and COUPON need a cloud
     * token and open the login screen with request code 9002 otherwise.
     */
    public final void handleMenuItem(int position) {
        DataExpandModel menuModel = (DataExpandModel) menuAdapter.getItem(position);
        switch (menuModel.menuType) {
            case CyclePay:
                AnalyticsHelper.logEvent(this, "選單-固定收支提醒");
                Intent cycleIntent = new Intent();
                cycleIntent.setClass(this, CycleActivity.class);
                startActivity(cycleIntent);
                break;
            case CWCloud:
                AnalyticsHelper.logEvent(this, "選單-雲端備份還原");
                if (PermissionHelper.requestExternalStoragePermissions(this)) {
                    openCloudSync();
                } else {
                    AppPrefs.showToast(this, getString(R.string.warrning_external_storage_permission));
                }
                break;
            case Setting:
                Intent settingIntent = new Intent();
                settingIntent.setClass(this, SettingActivity.class);
                settingIntent.putExtras(new Bundle());
                // Request code 4001 has no case of its own in onActivityResult, so a RESULT_OK is
                // passed to both pages.
                startActivityForResult(settingIntent, 4001);
                break;
            case BackupDB:
                AnalyticsHelper.logEvent(this, "選單-一般備份資料庫");
                if (PermissionHelper.requestExternalStoragePermissions(this)) {
                    backupToFile(DateUtil.formatNow(2));
                } else {
                    AppPrefs.showToast(this, getString(R.string.warrning_external_storage_permission));
                }
                break;
            case RestoreDB:
                AnalyticsHelper.logEvent(this, "選單-一般還原資料庫");
                if (PermissionHelper.requestExternalStoragePermissions(this)) {
                    showRestoreDialog();
                } else {
                    AppPrefs.showToast(this, getString(R.string.warrning_external_storage_permission));
                }
                break;
            case ExportExcel:
                if (PermissionHelper.requestExternalStoragePermissions(this)) {
                    AnalyticsHelper.logEvent(this, "選單-匯出Excel");
                    exportXmlFile(DateUtil.formatNow(2));
                } else {
                    AppPrefs.showToast(this, getString(R.string.warrning_external_storage_permission));
                }
                break;
            case ExportCSV:
                if (PermissionHelper.requestExternalStoragePermissions(this)) {
                    AnalyticsHelper.logEvent(this, "選單-匯出CSV");
                    exportCsvFile(DateUtil.formatNow(2));
                } else {
                    AppPrefs.showToast(this, getString(R.string.warrning_external_storage_permission));
                }
                break;
            case Pay:
                NewBadgeManager.markSeen(this, NewBadgeManager.NewBadgeMode.PayCenter);
                AnalyticsHelper.logEvent(this, "選單-繳費中心");
                if (AppPrefs.isEmpty(CloudSyncManager.getToken(this))) {
                    AppPrefs.showToast(this, "請先登入後才可使用繳費功能～");
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(this, LoginActivity.class);
                    startActivityForResult(loginIntent, 9002);
                } else {
                    Intent payIntent = new Intent();
                    payIntent.setClass(this, WebViewController.class);
                    String url = "https://www.ledger.example/pay";
                    payIntent.putExtra("KEYS_URL", LinkHelper.appendAgentParam(this, url));
                    payIntent.putExtra("KEYS_MODE", WebViewController.WebMode.PayCenter);
                    startActivity(payIntent);
                }
                break;
            case Store:
                NewBadgeManager.markSeen(this, NewBadgeManager.NewBadgeMode.Market);
                Intent storeIntent = new Intent();
                storeIntent.setClass(this, AchieveStoreActivity.class);
                // Store and Achievement open the same screen, in viewMode 0 or 1, both with
                // request code 700, so the follow-up codes 711 to 713 in onActivityResult apply to
                // either.
                storeIntent.putExtra("viewMode", 0);
                startActivityForResult(storeIntent, 700);
                break;
            case Achievement:
                NewBadgeManager.markSeen(this, NewBadgeManager.NewBadgeMode.Achievement);
                Intent achievementIntent = new Intent();
                achievementIntent.setClass(this, AchieveStoreActivity.class);
                achievementIntent.putExtra("viewMode", 1);
                startActivityForResult(achievementIntent, 700);
                break;
            case LineJoin: {
                AnalyticsHelper.logEvent(this, "選單-加入Line");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String url = "";
                // The package name decides which of the two join links is opened.
                if (getPackageName().equalsIgnoreCase("com.lib.cwmoneyex")) {
                    url = "https://links.example/line/androidex";
                } else {
                    url = "https://links.example/line/androidstd";
                }
                AppLog.log("Line@: " + url);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                break;
            }
            case FAQ: {
                AnalyticsHelper.logEvent(this, "選單-FAQ");
                Intent faqIntent = new Intent();
                faqIntent.setClass(this, WebViewController.class);
                // The FAQ page variant follows the current light or dark theme.
                String urlSuffix = ThemeUtil.isLightMode()?"/faqs/app-qa-light":"/faqs/app-qa-dark";
                String url = "https://www.ledger.example" + urlSuffix;
                faqIntent.putExtra("KEYS_URL", url);
                faqIntent.putExtra("KEYS_MODE", WebViewController.WebMode.None);
                startActivity(faqIntent);
                break;
            }
            case COUPON: {
                AnalyticsHelper.logEvent(this, "選單-序號兌換");
                if (AppPrefs.isEmpty(CloudSyncManager.getToken(this))) {
                    AppPrefs.showToast(this, "請先登入後才可輸入序號～");
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(this, LoginActivity.class);
                    startActivityForResult(loginIntent, 9002);
                } else {
                    DialogUtil.showInputDialog(this, "請輸入序號", "",
                            (required, value) -> {
                                if (required == true) {
                                    MemberApi.getInstance().redeemCode(value, response -> {
                                        // Only status 200 shows the success alert, which re-checks
                                        // VIP status when dismissed; other status codes in this
                                        // callback show nothing. The error callback shows the
                                        // server message when one is present.
                                        int statusCode = response.get("statusCode").getAsInt();
                                        if (statusCode == 200) {
                                            AnalyticsHelper.logEvent(this, "序號兌換成功");
                                            DialogUtil.getInstance().showAlert(this, "兌換成功", () -> checkVipStatus());
                                        }
                                    }, response -> {
                                        if ((response != null) && (response.get("message") != null)) {
                                            main.showMessage(this, response.get("message").getAsString());
                                        }
                                    });
                                }
                            });

                }
                break;
            }
            case MAGAZINE: {
                AnalyticsHelper.logEvent(this, "選單-Money雜誌");
                Intent magazineIntent = new Intent();
                magazineIntent.setClass(this, WebViewController.class);
                String url = "https://www.ledger.example/bookshelf";
                magazineIntent.putExtra("KEYS_URL", LinkHelper.appendAgentParam(this, url));
                magazineIntent.putExtra("KEYS_MODE", WebViewController.WebMode.Magazine);
                startActivity(magazineIntent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Runs the callback on the home page only when the adapter exists and holds both pages;
     * otherwise the callback is skipped without notice.
     */
    public final void runOnFragment(FragmentCallback<HomeFragment> callback) {
        if (pagerAdapter != null && pagerAdapter.getCount() >= 2) {
            HomeFragment fragment = (HomeFragment) pagerAdapter.getItem(0);
            if (fragment != null) {
                callback.accept(fragment);
            }
        }
    }

    /**
     * A pending family-book join takes priority: logged-in users join at once, while logged-out
     * users have the pending join dropped. Otherwise the intent's "dynamic_link" extra is handled,
     * and a null intent or an empty link ends the check early.
     */
    public final void checkDeeplink(Intent data) {
        Log.e(TAG, "checkDeeplink");
        if (ShareInviteManager.getInstance().isJoining()) {
            if (MemberHelper.isLoggedIn()) {
                ShareInviteManager.getInstance().checkAndJoin(this);
            } else {
                ShareInviteManager.getInstance().setJoining(false);
            }
        } else {
            if (data == null) {
                Log.e(TAG, "intent null");
                return;
            }
            String dynamicLink = data.getStringExtra("dynamic_link");
            if (AppPrefs.isEmpty(dynamicLink)) {
                Log.e(TAG, "dynamicLik null");
                return;
            }
            ShareInviteManager.getInstance().handleInviteLink(this, dynamicLink);
            // Consumed once handled, so a later resume does not ask about the same invite again.
            data.removeExtra("dynamic_link");
        }
    }

    /**
     * Keeps one instance of each page and returns the same object on every getItem call. The other
     * methods cast index 0 to HomeFragment and index 1 to RecordListFragment, so adding, removing
     * or reordering pages means updating those casts and the count checks.
     */
    public class HomeFragmentAdapter extends FragmentPagerAdapter {

        public FragmentManager fragmentManager;
        public ArrayList<Fragment> fragments;

        public HomeFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragmentManager = fragmentManager;
            if (fragments != null) {
                fragments.clear();
            }
            // The list always holds exactly two pages, so getCount returns 2 and every count >= 2
            // guard in the activity passes once the adapter exists.
            fragments = new ArrayList<Fragment>();
            fragments.add(new HomeFragment());
            fragments.add(new RecordListFragment());
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }
    }

    /**
     * Export is allowed when any one of the three checks passes; otherwise the purchase prompt
     * opens. The file name is the prefix, then "_CSV_", then the time text, with a .csv extension;
     * prefix "X" and time "T" give "X_CSV_T.csv".
     */
    public final void exportCsvFile(String nowTime) {
        if (AccessCheck.hasAccess(this)
                || MemberHelper.hasExportRight(this)
                || (NetworkCheck.hasLicense(this) == true)) {
            DBMethod dbMethod = new DBMethod();
            dbMethod.exportCsv(this, dbConfig.filePrefix + "_CSV_" + nowTime + ".csv", null, null);
        } else {
            AccessCheck.showPurchase(this, 1);
        }
    }

    /**
     * Same pattern as the CSV export, except the second check is VIP status rather than the export
     * right; prefix "X" and time "T" give "X_XML_T.xml".
     */
    public final void exportXmlFile(String nowTime) {
        if (AccessCheck.hasAccess(this)
                || MemberHelper.isVip(this)
                || (NetworkCheck.hasLicense(this) == true)) {
            DBMethod dbMethod = new DBMethod();
            dbMethod.exportXml(this, dbConfig.filePrefix + "_XML_" + nowTime + ".xml", null, null);
        } else {
            AccessCheck.showPurchase(this, 1);
        }
    }

    /**
     * Leaves the backup to DBMethod's dialog, proposing the name prefix + "_" + time + ".iDB";
     * this is one of the two extensions the restore list accepts.
     */
    public final void backupToFile(String nowTime) {
        DBMethod dbMethod = new DBMethod(dbConfig);
        dbMethod.showBackupDialog(this, dbConfig.filePrefix + "_" + nowTime + ".iDB");

    }

}
