/*
 * Drives the home activity under Robolectric and checks what the user sees and what it starts: the
 * two pages and the drawer, the privacy prompt on first use, drawer and header targets, file
 * backup and restore, a paid export, back handling, server update notices, member header state,
 * the widget extra and the refresh after adding a record. Every test starts the activity through
 * start(), which settles the main looper, and then reads started intents, dialogs and toasts from
 * Robolectric's shadows. Clicks go through click() or DebounceReset first, because the debounced
 * listener would otherwise drop a click that follows an earlier one. Tests that need the server
 * start it through ServerSupport and stop it in finally.
 */
package com.lib.valneria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import java.time.Duration;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import com.android.billingclient.api.Purchase;

import localserver.LocalServer;
import member.api.ServerSupport;

import app.billing.BillingHelper;
import app.extras.db.DatabaseConfig;
import app.util.AppPrefs;
import core.page.list.RecordListFragment;
import valneria.enums.EMenuType;
import valneria.helper.MemberHelper;
import valneria.viewcontroller.AchieveStoreActivity;
import valneria.viewcontroller.CycleActivity;
import valneria.viewcontroller.ExpenseManagerActivity;
import valneria.viewcontroller.InAppDescActivity;
import valneria.viewcontroller.LoginActivity;
import valneria.viewcontroller.NewsWebActivity;
import valneria.viewcontroller.SettingActivity;
import valneria.viewcontroller.UiSupport;
import valneria.viewcontroller.WebViewController;
import valneria.viewcontroller.einvoice.EInvoiceNavigationActivity;
import valneria.viewcontroller.fragment.HomeFragment;

/** The home screen as the app starts it: pages, drawer, start-up checks and results. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Marks first use and the privacy version as done so start() shows no privacy prompt; only the
     * first-use test sets both back to 0.
     */
    @Before
    public void accepted() {
        AppPrefs.putInt(App.getContext(), "Pref_FirstUse", 1);
        AppPrefs.putInt(App.getContext(), "Pref_PrivacyVersion", 1);
    }

    /** Presses a button of the latest dialog, platform or AppCompat. */
    private static void press(int which) {
        // The AppCompat AlertDialog doesn't extend the platform AlertDialog, so each needs its own
        // cast to reach getButton.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(which).performClick();
        } else {
            ((AlertDialog) d).getButton(which).performClick();
        }
        // Runs what the button click posted, such as the next dialog or toast, before the caller
        // asserts.
        idle();
    }

    private static HomeActivity start() {
        return start(new Intent(App.getContext(), HomeActivity.class));
    }

    private static HomeActivity start(Intent intent) {
        // setup() runs create, start and resume and makes the activity visible; the idle
        // afterwards lets work posted during start-up, such as dialogs, run.
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Class<?> next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Gives null when nothing was started or when the intent is implicit and has no component,
        // as with the LineJoin entry's ACTION_VIEW.
        return i == null || i.getComponent() == null ? null : classOf(i);
    }

    private static Class<?> classOf(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A target class missing from the test classpath fails the test instead of counting as
            // no start.
            throw new AssertionError(e);
        }
    }

    private static void menu(HomeActivity a, EMenuType type) {
        ListView list = a.mListviewMenu;
        // The row position is the enum's ordinal, so the drawer rows must come in EMenuType's
        // declared order.
        list.performItemClick(null, type.ordinal(), type.ordinal());
        idle();
    }

    /** The user allows the storage access the backup, restore and export entries ask for. */
    private static void grantStorage() {
        shadowOf(App.getInstance()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The monthly VIP bought on the purchase screen: the store and the server's check both answer paid. */
    private static void buyVip(LocalServer server, Intent prompt) throws Exception {
        try {
            // Both paid answers are set up before the click: markPaid for the server's purchase
            // check, and setTestPurchase for the billing result the buy screen receives.
            server.markPaid(App.getContext().getPackageName(), "valneria_vip_monthly");
            BillingHelper.setTestPurchase(new Purchase("{\"productId\":\"valneria_vip_monthly\"}", ""));
            InAppDescActivity buy = Robolectric.buildActivity(InAppDescActivity.class, prompt).setup().get();
            idle();
            butterknife.internal.DebounceReset.reset();
            buy.findViewById(R.id.img_buy).performClick();
            // The purchase check answers asynchronously, so the test waits until the member is
            // saved as VIP.
            ServerSupport.await(() -> MemberHelper.isVip(buy));
        } finally {
            // Clears the test purchase even when the wait times out, so later tests see no
            // purchase.
            BillingHelper.setTestPurchase(null);
        }
    }

    private static void click(HomeActivity a, int id) {
        // After a click, the debounced listener drops further clicks until a posted re-enable
        // runs, so the flag is reset first.
        butterknife.internal.DebounceReset.reset();
        a.findViewById(id).performClick();
        idle();
    }

    @Test
    public void homeOpensWithBothPagesAndTheDrawer() {
        HomeActivity a = start();
        assertTrue(a.pagerAdapter.getItem(0) instanceof HomeFragment);
        assertTrue(a.pagerAdapter.getItem(1) instanceof RecordListFragment);
        assertEquals(14, a.mListviewMenu.getAdapter().getCount());
        click(a, R.id.rl_menu);
        // No frames are drawn here, so the slide is run to its end by hand.
        for (int i = 0; i < 100; i++) {
            a.mDrawerLayout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertTrue(a.mDrawerLayout.isDrawerOpen(Gravity.START));
    }

    @Test
    public void firstUsePrivacyAcceptedOnceAndDeclinedAgain() {
        // With both values at 0, this start shows the privacy prompt.
        AppPrefs.putInt(App.getContext(), "Pref_FirstUse", 0);
        AppPrefs.putInt(App.getContext(), "Pref_PrivacyVersion", 0);
        start();
        // Declining keeps first use at 0 and shows a toast saying the app runs without network, so
        // the next start asks again.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, AppPrefs.getInt(App.getContext(), "Pref_FirstUse", 0));
        assertEquals(App.getContext().getString(R.string.msg_toast_privacy_without_network), ShadowToast.getTextOfLatestToast());

        // Forgets earlier dialogs, so the checks below see only those of the next start.
        ShadowDialog.reset();
        start();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, AppPrefs.getInt(App.getContext(), "Pref_FirstUse", 0));
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void drawerEntriesAndHeaderButtonsOpenTheirTargetsOrTheirPrompts() {
        grantStorage();
        HomeActivity a = start();
        // Each pair is a drawer entry and the activity class it must start. The entry's name is
        // the assertion message, so a failure names the row.
        Object[][] targets = {{EMenuType.CyclePay, CycleActivity.class}, {EMenuType.Setting, SettingActivity.class},
                {EMenuType.Store, AchieveStoreActivity.class}, {EMenuType.Achievement, AchieveStoreActivity.class},
                {EMenuType.FAQ, WebViewController.class}, {EMenuType.MAGAZINE, WebViewController.class},
                // Signed out: pay centre and coupon ask for the login; no licence: exports offer the purchase.
                {EMenuType.Pay, LoginActivity.class}, {EMenuType.COUPON, LoginActivity.class},
                {EMenuType.ExportCSV, InAppDescActivity.class}, {EMenuType.ExportExcel, InAppDescActivity.class}};
        for (Object[] t : targets) {
            menu(a, (EMenuType) t[0]);
            assertEquals(t[0].toString(), t[1], next(a));
        }
        // Cloud sync offers its backup or history choice.
        menu(a, EMenuType.CWCloud);
        // The cloud entry starts nothing and shows a list dialog instead. The dialog is dismissed
        // so that the next entry's dialog becomes the latest.
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(a.getString(R.string.main_menu7_1), choice.getListView().getAdapter().getItem(0).toString());
        choice.dismiss();
        menu(a, EMenuType.LineJoin);
        // The LineJoin entry sends an implicit view intent, so its action is checked instead of a
        // class.
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        click(a, R.id.menu_topbar);
        assertEquals(LoginActivity.class, next(a));
        click(a, R.id.btn_news);
        assertEquals(NewsWebActivity.class, next(a));
        click(a, R.id.btn_vip);
        assertEquals(InAppDescActivity.class, next(a));
        // Without family access the book card shows the upgrade prompt and opens nothing.
        click(a, R.id.cl_book_share);
        assertNull(next(a));
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void fileBackupThenRestoreBringsEarlierRecordsBack() {
        grantStorage();
        HomeActivity a = start();
        DatabaseConfig db = new DatabaseConfig(a);
        // One record for the backup to copy, so that the restore can bring it back after the table
        // is emptied.
        db.insertRecord("120", "2024/03/05", "1", "1", "1", "lunch", "1", "2024/03/05", "", "", "0,0", "", "0", "1");
        menu(a, EMenuType.BackupDB);
        press(AlertDialog.BUTTON_POSITIVE);
        // The copy runs on its own thread and ends with the saved name shown.
        String done = a.getString(R.string.main_backupok);
        // The toast starts with main_backupok and goes on with the file name, hence startsWith.
        ServerSupport.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(done));
        // A null where clause deletes every row, so only the restore can make the count 1 again.
        new DatabaseConfig(a).getDatabase().delete("rec_table", null, null);

        menu(a, EMenuType.RestoreDB);
        AlertDialog restore = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Chooses the first backup file in the list before confirming.
        restore.getListView().performItemClick(null, 0, 0);
        butterknife.internal.DebounceReset.reset();
        restore.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The chosen file is confirmed by name, restored, reported, and the record list shows it at once.
        String name = String.valueOf(restore.getListView().getAdapter().getItem(0));
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(a.getString(R.string.main_restore1) + name + a.getString(R.string.main_restore2),
                shadowOf(confirm).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, new DatabaseConfig(a).queryTable("rec_table").getCount());
        assertEquals(a.getString(R.string.main_restoreok) + name, ShadowToast.getTextOfLatestToast());
        // The record page's list shows the restored row without a restart.
        assertEquals(1, ((RecordListFragment) a.pagerAdapter.getItem(1)).mList.getAdapter().getCount());
        // The dialog opened again starts with nothing chosen: OK alone restores nothing.
        menu(a, EMenuType.RestoreDB);
        // On the reopened dialog, OK with no row chosen shows the main_sdbnoexist toast.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(a.getString(R.string.main_sdbnoexist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportWritesItsFileOnceAPurchaseMadeTheMemberVip() throws Exception {
        // start() points the valneria.server property at this server; the finally stops the server
        // and clears the property.
        LocalServer server = ServerSupport.start();
        try {
            grantStorage();
            HomeActivity a = start();
            ServerSupport.signIn(a, "amy@mail.example");
            menu(a, EMenuType.ExportExcel);
            // Without VIP the export opens the purchase screen, and that same intent is handed to
            // buyVip.
            Intent prompt = shadowOf(a).getNextStartedActivity();
            assertEquals(InAppDescActivity.class, classOf(prompt));

            buyVip(server, prompt);
            // Two records typed on the form the home page opens, one with an invoice number.
            for (String[] typed : new String[][] {{"120", "AB12345678"}, {"45", ""}}) {
                click(a, R.id.btn_add_expense);
                UiSupport.save(UiSupport.started(a, ExpenseManagerActivity.class), typed[0], "2024/03/05", "lunch", typed[1]);
            }

            menu(a, EMenuType.ExportExcel);
            File[] files = new File(AppPrefs.getStorageDir(), "valneria/xml").listFiles();
            // Exactly one file may be in valneria/xml, so the export wrote one file.
            assertEquals(1, files.length);
            assertTrue(files[0].getName().startsWith(DatabaseConfig.filePrefix + "_XML_"));
            String rows = new String(java.nio.file.Files.readAllBytes(files[0].toPath()));
            // Splitting on "<Row" gives one more piece than there are matches, hence the minus 1.
            // Three rows are expected for the two records.
            assertEquals(3, rows.split("<Row").length - 1);
            // The invoice number typed as AB12345678 is written as AB-12345678, with a dash after
            // the two letters.
            assertTrue(rows.contains(">120<") && rows.contains(">45<") && rows.contains(">AB-12345678<"));
            assertTrue(rows.contains(">Food<") && rows.contains(">Cash<"));
        } finally {
            server.stop();
            System.clearProperty("valneria.server");
        }
    }

    @Test
    public void backLeavesOnlyOnAConfirmedSecondPress() {
        HomeActivity a = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only shows the msg_click_exit toast and keeps the activity.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(a.isFinishing());
        assertEquals(a.getString(R.string.msg_click_exit), ShadowToast.getTextOfLatestToast());
        // A second press, with no looper time passing in between, finishes the activity.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void updateNoticesOfTheServerShowOnTheNextStartOnce() throws Exception {
        LocalServer server = ServerSupport.start();
        try {
            // Both latest and minimum are 1.0. The first answer adds the three notice fields, and
            // the second leaves them out.
            String release = "{\"releases\":{\"" + App.getContext().getPackageName() + "\":{\"latest\":\"1.0\",\"minimum\":\"1.0\"";
            server.load(release + ",\"updateToast\":\"new data\",\"updateInfo\":\"release notes\",\"updateError\":\"too old\"}}}");
            start();
            // The check runs in the background, so the test waits until the saved update status
            // reads "0". No notice is shown on this first start.
            ServerSupport.await(() -> "0".equals(AppPrefs.getString(App.getContext(), AppPrefs.updateStatusKey(), "")));
            assertEquals(0, ShadowToast.shownToastCount());
            assertNull(ShadowDialog.getLatestDialog());
            // The server now sends no notices, so whatever the next start shows came from the
            // first answer.
            server.load(release + "}}}");

            HomeActivity a = start();
            assertEquals("new data", ShadowToast.getTextOfLatestToast());
            // The first shown dialog carries updateInfo, and the latest one carries updateError.
            assertEquals("release notes", shadowOf((AlertDialog) ShadowDialog.getShownDialogs().get(0)).getMessage().toString());
            AlertDialog forced = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals("too old", shadowOf(forced).getMessage().toString());
            butterknife.internal.DebounceReset.reset();
            // Confirming the updateError dialog finishes the activity.
            forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(a.isFinishing());

            // After toasts and dialogs are cleared, a third start shows none of them, so the saved
            // notices appear only once.
            ShadowToast.reset();
            ShadowDialog.reset();
            start();
            assertEquals(0, ShadowToast.shownToastCount());
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            server.stop();
            System.clearProperty("valneria.server");
        }
    }

    @Test
    public void pointsAndVipShowForASignedInMemberOnly() throws Exception {
        LocalServer server = ServerSupport.start();
        try {
            HomeActivity a = start();
            assertEquals(View.GONE, a.mTextPoint.getVisibility());
            assertEquals(View.GONE, a.mIconMainVip.getVisibility());

            ServerSupport.signIn(a, "amy@mail.example");
            // Buys VIP for the signed-in member, then starts the activity again to read the new
            // state.
            buyVip(server, new Intent(a, InAppDescActivity.class));
            a = start();
            assertEquals(View.VISIBLE, a.mTextPoint.getVisibility());
            assertEquals(View.VISIBLE, a.mIconMainVip.getVisibility());
            // With VIP, the binding's menu button is hidden.
            assertEquals(View.GONE, a.binding.menuButton.getVisibility());
        } finally {
            server.stop();
            System.clearProperty("valneria.server");
        }
    }

    @Test
    public void widgetExtraOpensTheEInvoiceScreen() {
        // An isBarcodeWidget extra of 1 makes the start go straight to the e-invoice screen.
        Intent intent = new Intent(App.getContext(), HomeActivity.class).putExtra("isBarcodeWidget", 1);
        HomeActivity a = start(intent);
        assertEquals(EInvoiceNavigationActivity.class, next(a));
    }

    @Test
    public void recordAddedFromPageZeroShowsOnPageOneAndInTheTotals() {
        HomeActivity a = start();
        click(a, R.id.btn_add_expense);
        Intent asked = shadowOf(a).getNextStartedActivity();
        assertEquals(ExpenseManagerActivity.class, classOf(asked));
        // modeType 1 is the mode the add button asks for.
        assertEquals(1, asked.getIntExtra("modeType", 0));

        // What the recording screen stores before it returns RESULT_OK.
        new DatabaseConfig(a).insertRecord("250", app.util.DateUtil.formatNow(0), "1", "1", "1", "dinner", "1",
                app.util.DateUtil.formatNow(0), "", "", "0,0", "", "0", "1", "", "", "");
        // Handing RESULT_OK back makes the activity refresh both pages from the database.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent());
        idle();
        HomeFragment home = (HomeFragment) a.pagerAdapter.getItem(0);
        assertTrue(home.mTextExpense.getText().toString().contains("250"));
        // Switches to page one and idles, so the record list is current before its first row is
        // read.
        a.viewPager.setCurrentItem(1);
        idle();
        RecordListFragment list = (RecordListFragment) a.pagerAdapter.getItem(1);
        assertTrue(((TextView) list.mList.getAdapter().getView(0, null, list.mList)).getText().toString().contains("dinner"));
    }
}
