package valneria.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.valneria.App;
import com.lib.valneria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import app.extras.db.DatabaseConfig;
import app.util.AppPrefs;
import app.util.DateUtil;
import valneria.helper.MemberHelper;

/** The report screens read the records written through DatabaseConfig, as the forms write them. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private static void expense(String money, String date, int kind) {
        DatabaseConfig db = new DatabaseConfig(App.getContext());
        db.insertRecord(money, date, String.valueOf(kind), "1", "1", "", "1", date, "", "", "0,0", "", "0", "1", "", "", "");
        db.closeDatabase();
    }

    private static String today() {
        return DateUtil.formatNow(0);
    }

    private static String yearsAgo(int years) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -years);
        return DateUtil.format(c.getTime(), "yyyy/MM/dd");
    }

    @Test
    public void barChartSwitchesBetweenDayMonthAndYearTotals() {
        expense("100", today(), 1);
        expense("50", today(), 1);
        expense("30", yearsAgo(1), 1);
        BarChartActivity activity = Robolectric.buildActivity(BarChartActivity.class).setup().get();
        BarChartActivity.BarView chart = activity.findViewById(R.id.chart);
        Date now = new Date();

        assertEquals(Arrays.asList(DateUtil.format(now, "dd")), chart.labels);
        assertEquals(Arrays.asList(150f), chart.totals);

        butterknife.internal.DebounceReset.reset();
        activity.findViewById(R.id.opt_2).performClick();
        assertEquals(2, BarChartActivity.getChartMode(activity));
        assertEquals(Arrays.asList(DateUtil.format(now, "MM")), chart.labels);
        assertEquals(Arrays.asList(150f), chart.totals);

        butterknife.internal.DebounceReset.reset();
        activity.findViewById(R.id.opt_3).performClick();
        assertEquals(Arrays.asList(yearsAgo(1).substring(0, 4), DateUtil.format(now, "yyyy")), chart.labels);
        assertEquals(Arrays.asList(30f, 150f), chart.totals);
    }

    @Test
    public void pieChartShowsSharesByKindAndFlingsToThePreviousMonth() {
        DatabaseConfig db = new DatabaseConfig(App.getContext());
        db.addKind("Food", "k2");
        db.closeDatabase();
        expense("300", today(), 1);
        expense("100", today(), 2);
        PieChartActivity activity = Robolectric.buildActivity(PieChartActivity.class).setup().get();
        TextView legend = activity.findViewById(R.id.tv_legend);
        TextView month = activity.findViewById(R.id.tv_month);
        String defaultKind = activity.getString(R.string.db_default_kind);
        assertEquals(defaultKind + " 75%\nFood 25%", legend.getText().toString());

        long t = SystemClock.uptimeMillis();
        View chart = activity.findViewById(R.id.chart);
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 100, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, 100, 0));

        Calendar previous = Calendar.getInstance();
        previous.add(Calendar.MONTH, -1);
        assertEquals(DateUtil.format(previous.getTime(), "yyyy/MM"), month.getText().toString());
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
        db.updateColumn("kind_table", 1, "premoney", "100");
        db.closeDatabase();
        expense("150", today(), 1);

        BudgetActivity activity = Robolectric.buildActivity(BudgetActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_budget);
        View row = list.getChildAt(0);
        assertEquals("150 / 100", ((TextView) row.findViewById(R.id.tv_budget)).getText().toString());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(R.string.db_default_kind), shadowOf(alert).getMessage().toString());

        // While sorting, a pressed row is hidden with its icon until it is let go.
        butterknife.internal.DebounceReset.reset();
        activity.findViewById(R.id.btn_sort).performClick();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, row.getTop() + 5, 0));
        assertEquals(View.INVISIBLE, row.getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.preIcon).getVisibility());
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, row.getTop() + 5, 0));
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.preIcon).getVisibility());

        ShadowAlertDialog.reset();
        Robolectric.buildActivity(BudgetActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
