/*
 * Decides whether the budget-over alert should appear, at most once per month number. It stores
 * the month of the last positive answer in preferences. Members who are not active, or who are
 * blocked, never get true.
 */
package app.extras;

import com.lib.valneria.App;

import app.extras.access.AccessCheck;

import app.util.AppPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 記錄與管理預算警告的顯示頻率，避免每次開啟都提醒
 */
public class BudgetAlertHelper {

    /** 單例 */
    public static volatile BudgetAlertHelper instance;
    public final String monthKey;

    public BudgetAlertHelper() {
        monthKey = "KEY_BUDGET_ALERT_MONTH";
    }

    /**
     * Double-checked locking on the volatile field creates one shared instance.
     */
    public static BudgetAlertHelper getInstance() {
        if (instance == null) {
            synchronized (BudgetAlertHelper.class) {
                if (instance == null)
                    instance = new BudgetAlertHelper();
            }
        }
        return instance;
    }

    /**
     * 判斷是否需要顯示預算 Over 提示框
     *
     * @return true 表示需要顯示提示
     */
    public boolean shouldShowBudgetAlert() {
        if (!MemberCheck.isActive())
            return false;

        if (AccessCheck.isBlocked(App.getContext()))
            return false;

        int prevMonth = AppPrefs.getInt(App.getContext(), monthKey, -1);
        // Only the month number 1–12 is stored and compared; the year is not.
        int curMonth = Integer.parseInt(new SimpleDateFormat("MM").format(new Date()));

        // The first call ever reads -1 and returns true. The check itself records the month, so a
        // second call in the same month returns false.
        if (prevMonth != curMonth) {
            AppPrefs.putInt(App.getContext(), monthKey, curMonth);
            return true;
        }
        return false;
    }
}
