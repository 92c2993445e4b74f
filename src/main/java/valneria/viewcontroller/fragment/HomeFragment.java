/*
 * Builds the home page from the local database each time it becomes visible. onCreateView keeps
 * the header and account views and wires three buttons; onResume, or an OK result handed in, then
 * runs refreshData. The header sums this month's expense and income records, refreshBudget
 * subtracts the stored expense total from the summed kind budgets, and refreshAccounts rebuilds
 * one row per account. Each query opens and closes its own DatabaseConfig, so no cursor or
 * connection outlives a call.
 */
package valneria.viewcontroller.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lib.valneria.HomeActivity;
import com.lib.valneria.R;
import com.lib.valneria.main;

import java.util.Calendar;
import java.util.Locale;

import app.extras.ReportPickerDialog;
import app.extras.db.DatabaseConfig;
import valneria.enums.EMenuType;
import valneria.viewcontroller.BarChartActivity;
import valneria.viewcontroller.BudgetActivity;
import valneria.viewcontroller.ExpenseManagerActivity;
import valneria.viewcontroller.PieChartActivity;

import static android.app.Activity.RESULT_OK;

/**
 * Home page 0: this month's expense and income totals, the budget left, the accounts with their
 * balances, the way into a new expense or income (ExpenseManagerActivity, request 1001, whose
 * result HomeActivity forwards back here) and the report picker.
 */
public class HomeFragment extends Fragment {
    /**
     * Null until onCreateView runs; the refresh methods check them and return early while they are
     * unset.
     */
    public TextView mTextMonth;
    public TextView mTextExpense;
    public TextView mTextIncome;
    public TextView mTextBudget;
    public LinearLayout mAccounts;

    /** This month's expense total, as shown in the header and used for the budget. */
    public double monthExpense;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        mTextMonth = v.findViewById(R.id.home_month);
        mTextExpense = v.findViewById(R.id.home_expense_total);
        mTextIncome = v.findViewById(R.id.home_income_total);
        mTextBudget = v.findViewById(R.id.home_budget);
        mAccounts = v.findViewById(R.id.home_accounts);
        v.findViewById(R.id.btn_add_expense).setOnClickListener(view -> openRecording(1));
        v.findViewById(R.id.btn_add_income).setOnClickListener(view -> openRecording(2));
        v.findViewById(R.id.btn_reports).setOnClickListener(view -> new ReportPickerDialog().show(requireActivity(), this::openReport));
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /** modeType 1 records an expense, 2 an income. */
    public void openRecording(int modeType) {
        Intent intent = new Intent(getActivity(), ExpenseManagerActivity.class);
        intent.putExtra("modeType", modeType);
        // Started from the activity, not the fragment, so the result for request 1001 reaches the
        // activity first. The fragment refreshes only when that result is passed on to
        // onActivityResult here.
        requireActivity().startActivityForResult(intent, 1001);
    }

    /**
     * The report picker's items 0-2 open the bar chart, pie chart and budget; 3-5 take the drawer's
     * Excel export, CSV export and cloud backup entries, with their storage permission and gates.
     */
    public void openReport(int index) {
        HomeActivity home = (HomeActivity) requireActivity();
        // index must be 0 to 5. For example, 1 opens PieChartActivity, and 4 becomes entries[1],
        // so handleMenuItem gets the ordinal of EMenuType.ExportCSV.
        if (index < 3) {
            Class<?>[] screens = {BarChartActivity.class, PieChartActivity.class, BudgetActivity.class};
            home.startActivity(new Intent(home, screens[index]));
        } else {
            EMenuType[] entries = {EMenuType.ExportExcel, EMenuType.ExportCSV, EMenuType.CWCloud};
            home.handleMenuItem(entries[index - 3].ordinal());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked; any OK result is enough to reload the totals and the
        // accounts.
        if (resultCode == RESULT_OK) {
            refreshData();
        }
    }

    public void refreshData() {
        updateHeader();
        refreshAccounts();
    }

    public void updateHeader() {
        // Returns early before onCreateView has run or once the fragment has no context, since the
        // method needs both the views and getString.
        if (mTextExpense == null || getContext() == null) {
            return;
        }
        String[] month = monthRange();
        // The first day has the form %04d/%02d/01, so its first seven characters are the
        // four-digit year, a slash and the two-digit month.
        mTextMonth.setText(month[0].substring(0, 7));
        // Money is cast to REAL so it sums as a number. Dates are compared as strings, which
        // orders correctly only while stored dates keep the same fixed-width year/month/day form.
        // i_type '1' supplies the expense total and '2' the income total.
        monthExpense = sum("SELECT SUM(CAST(i_money AS REAL)) FROM rec_table WHERE i_type='1' AND i_date>=? AND i_date<=?", month);
        double income = sum("SELECT SUM(CAST(i_money AS REAL)) FROM rec_table WHERE i_type='2' AND i_date>=? AND i_date<=?", month);
        mTextExpense.setText(getString(R.string.home_expense_total, money(monthExpense)));
        mTextIncome.setText(getString(R.string.home_income_total, money(income)));
        refreshBudget();
    }

    /** Records synced in from elsewhere change the month's totals. */
    public void refreshInventory() {
        updateHeader();
    }

    public void refreshAccounts() {
        if (mAccounts == null || getContext() == null) {
            return;
        }
        // Old rows are cleared first, so repeated refreshes replace the list instead of appending
        // to it.
        mAccounts.removeAllViews();
        DatabaseConfig config = new DatabaseConfig(getContext());
        Cursor c = config.getDatabase()
                .rawQuery("SELECT acctext, accMoney FROM acc_table ORDER BY accsort, _id", null);
        while (c.moveToNext()) {
            TextView row = new TextView(getContext());
            row.setPadding(0, 8, 0, 8);
            row.setText(getString(R.string.home_account_row, c.getString(0), main.formatMoney(c.getString(1))));
            mAccounts.addView(row);
        }
        c.close();
        config.closeDatabase();
    }

    /** The budget is the sum of the kinds' budgets; what is left of it after this month's expenses shows. */
    public void refreshBudget() {
        if (mTextBudget == null || getContext() == null) {
            return;
        }
        // null args because this query has no placeholders. The result is not clamped: kind
        // budgets of 500 and 300 against 950 spent show 800, with -150 left.
        double budget = sum("SELECT SUM(premoney) FROM kind_table", null);
        // monthExpense is whatever updateHeader last stored, so calling this on its own before any
        // header update subtracts 0.
        mTextBudget.setText(getString(R.string.home_budget, money(budget), money(budget - monthExpense)));
    }

    private double sum(String sql, String[] args) {
        DatabaseConfig config = new DatabaseConfig(getContext());
        Cursor c = config.getDatabase().rawQuery(sql, args);
        // moveToFirst fails only when the query yields no row, and the total is then 0.
        double total = c.moveToFirst() ? c.getDouble(0) : 0;
        c.close();
        config.closeDatabase();
        return total;
    }

    private static String money(double value) {
        return main.formatAmount(main.currencySymbol, (float) value);
    }

    /** First and last day of the current calendar month, as the records store dates. */
    private static String[] monthRange() {
        // getActualMaximum gives this month's real length, e.g. 28 for February outside a leap
        // year, so the range always ends on the month's last day.
        Calendar c = Calendar.getInstance();
        String prefix = String.format(Locale.US, "%04d/%02d/", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        return new String[]{prefix + "01", prefix + main.padZero(c.getActualMaximum(Calendar.DAY_OF_MONTH))};
    }
}
