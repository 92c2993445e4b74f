/*
 * Robolectric tests that enter expenses through the recording form, open each report from the home
 * page's report picker, and read the chart, legend or list the report builds. expense() picks a
 * kind by its spinner position and saves. pick() checks that the picker is a half-screen sheet
 * that closes on a tap. report() combines home, pick and UiSupport.started to return the screen
 * that was started. Dates are built from the current time, so the expected labels follow the day
 * the test runs.
 */
package valneria.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valneria.viewcontroller.UiSupport.click;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.valneria.App;
import com.lib.valneria.HomeActivity;
import com.lib.valneria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import app.extras.db.DatabaseConfig;
import app.util.AppPrefs;
import app.util.DateUtil;
import app.util.ScreenUtil;
import valneria.helper.MemberHelper;
import valneria.viewcontroller.fragment.ExpenseFragment;

/**
 * The report screens, reached from the home page's report picker, read the records typed on the
 * recording form.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /** An expense typed on the recording form, its kind picked by position in the kind spinner. */
    private static void expense(String money, String date, int kind) {
        ExpenseFragment f = UiSupport.open(App.getContext(), 1, 0).fragment;
        f.mSpKind.performClick();
        // The kind spinner shows its choices in an alert dialog, and clicking item kind selects
        // that position.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(kind);
        f.mEdMoney.setText(money);
        f.mEdDate.setText(date);
        click(f.mBtnSave);
    }

    /** Taps the home page's report button, then the picker's item; the half-screen sheet closes. */
    private static void pick(HomeActivity home, int item) {
        click(home.findViewById(R.id.btn_reports));
        Dialog picker = ShadowDialog.getLatestDialog();
        // The sheet's group view must be exactly half the screen height.
        assertEquals(ScreenUtil.getScreenHeight(home) / 2, picker.findViewById(R.id.group_view).getLayoutParams().height);
        click(picker.findViewById(item));
        assertFalse(picker.isShowing());
    }

    /** The report screen the picker's item started, as the app starts it. */
    private static <T extends Activity> T report(Class<T> screen, int item) {
        HomeActivity home = UiSupport.home(App.getContext());
        pick(home, item);
        return UiSupport.started(home, screen);
    }

    private static String today() {
        return DateUtil.formatNow(0);
    }

    /**
     * Goes back whole years from now and formats the result in the year/month/day pattern the
     * form's date field takes.
     */
    private static String yearsAgo(int years) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -years);
        return DateUtil.format(c.getTime(), "yyyy/MM/dd");
    }

    @Test
    public void barChartSwitchesBetweenDayMonthAndYearTotals() {
        expense("100", today(), 0);
        expense("50", today(), 0);
        // The two expenses dated today add up to 150; the one from a year ago shows only in year
        // mode.
        expense("30", yearsAgo(1), 0);
        BarChartActivity activity = report(BarChartActivity.class, R.id.grid_item1);
        BarChartActivity.BarView chart = activity.findViewById(R.id.chart);
        Date now = new Date();

        // Day mode has a single bar, labelled with today's day of the month and totalling 150.
        assertEquals(Arrays.asList(DateUtil.format(now, "dd")), chart.labels);
        assertEquals(Arrays.asList(150f), chart.totals);

        butterknife.internal.DebounceReset.reset();
        activity.findViewById(R.id.opt_2).performClick();
        // opt_2 sets chartMode to 2, which groups totals by month.
        assertEquals(2, activity.chartMode);
        assertEquals(Arrays.asList(DateUtil.format(now, "MM")), chart.labels);
        assertEquals(Arrays.asList(150f), chart.totals);

        butterknife.internal.DebounceReset.reset();
        activity.findViewById(R.id.opt_3).performClick();
        // Year mode gives one bar per year in ascending order: 30 for last year and 150 for this
        // year.
        assertEquals(Arrays.asList(yearsAgo(1).substring(0, 4), DateUtil.format(now, "yyyy")), chart.labels);
        assertEquals(Arrays.asList(30f, 150f), chart.totals);
    }

    @Test
    public void pieChartShowsSharesByKindAndFlingsToThePreviousMonth() {
        DatabaseConfig db = new DatabaseConfig(App.getContext());
        // Adds a second kind with a sub-kind under id 2, so spinner position 1 picks Travel.
        db.addKind("Travel", "k2");
        db.addSubKind(2, "Taxi");
        db.closeDatabase();
        expense("300", today(), 0);
        expense("100", today(), 1);
        PieChartActivity activity = report(PieChartActivity.class, R.id.grid_item2);
        TextView legend = activity.findViewById(R.id.tv_legend);
        TextView month = activity.findViewById(R.id.tv_month);
        String defaultKind = activity.getString(R.string.db_default_kind);
        // 300 of 400 is 75% and 100 of 400 is 25%, with the default kind listed first.
        assertEquals(defaultKind + " 75%\nTravel 25%", legend.getText().toString());

        long t = SystemClock.uptimeMillis();
        View chart = activity.findViewById(R.id.chart);
        // A rightward swipe from x 10 to x 300 within 20 ms moves the chart to the previous month.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 100, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, 100, 0));

        Calendar previous = Calendar.getInstance();
        previous.add(Calendar.MONTH, -1);
        assertEquals(DateUtil.format(previous.getTime(), "yyyy/MM"), month.getText().toString());
        // The previous month has no expenses, so the legend is empty.
        assertEquals("", legend.getText().toString());
    }

    @Test
    public void budgetListShowsSpendingAndAlertsOverBudgetOnceAMonth() {
        // A signed-in member with a permission in force, privacy accepted: the alert may show.
        AppPrefs.putString(App.getContext(), "key_token", "t");
        AppPrefs.putString(App.getContext(), "key_userid", "u");
        MemberHelper.saveSubscription(App.getContext(), "{\"permissions\":[{\"type\":\"VIP\",\"expired_at\":"
                + (System.currentTimeMillis() / 1000 + 86400) + "}]}");
        AppPrefs.putInt(App.getContext(), "Pref_PrivacyVersion", 1);
        DatabaseConfig db = new DatabaseConfig(App.getContext());
        // A budget of 100 on kind 1 means an expense of 150 exceeds it.
        db.updateColumn("kind_table", 1, "premoney", "100");
        db.closeDatabase();
        expense("150", today(), 0);

        BudgetActivity activity = report(BudgetActivity.class, R.id.grid_item3);
        ListView list = activity.findViewById(R.id.list_budget);
        View row = list.getChildAt(0);
        assertEquals("150 / 100", ((TextView) row.findViewById(R.id.tv_budget)).getText().toString());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // The alert names the kind that is over budget.
        assertEquals(activity.getString(R.string.db_default_kind), shadowOf(alert).getMessage().toString());

        // While sorting, a pressed row is hidden with its icon until it is let go.
        butterknife.internal.DebounceReset.reset();
        activity.findViewById(R.id.btn_sort).performClick();
        long t = SystemClock.uptimeMillis();
        // Sort mode must be on before a pressed row is hidden; the touch lands 5 pixels inside the
        // first row.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, row.getTop() + 5, 0));
        assertEquals(View.INVISIBLE, row.getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.preIcon).getVisibility());
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, row.getTop() + 5, 0));
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.preIcon).getVisibility());

        // After the recorded dialogs are cleared, opening the screen again shows no alert, so the
        // warning is not repeated.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(BudgetActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void exportFromThePickerTakesTheDrawersStorageAndPurchaseGates() {
        HomeActivity home = UiSupport.home(App.getContext());
        pick(home, R.id.grid_item5);
        // Without storage permission, export shows a warning toast and goes no further.
        assertEquals(home.getString(R.string.warrning_external_storage_permission), ShadowToast.getTextOfLatestToast());
        shadowOf(App.getInstance()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pick(home, R.id.grid_item5);
        // With permission granted, a user who is not VIP is sent to the purchase screen.
        assertEquals(InAppDescActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
