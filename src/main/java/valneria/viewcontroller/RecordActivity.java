/*
 * Searches the account records. onCreate sets the date range to the whole current month.
 * showFilter builds a dialog from that range and from account and kind lists, and its OK listener
 * passes the chosen conditions in a Bundle to applyFilter. applyFilter joins a WHERE clause with ?
 * placeholders, collects the matching record ids, and loads each record through DBMethod into
 * records and the list adapter in the same order. The public date fields are shared with
 * StartDateSelector and the end-date picker. Each id list lines up with its spinner after the
 * leading All entry.
 */
package valneria.viewcontroller;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lib.valneria.R;
import com.lib.valneria.main;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.base.BaseActivity;
import app.extras.db.DatabaseConfig;
import app.listener.RecordFilterOkListener;
import app.listener.StartDateSelector;
import valneria.helper.database.DBMethod;
import valneria.model.DataBase;
import valneria.model.DataRec;

/**
 * Record search: a filter dialog (date range, account, income or expense kind, remark, invoice)
 * and the records matching it, newest first.
 */
public class RecordActivity extends BaseActivity {

    /**
     * Months are kept zero-based, as Calendar and DatePickerDialog use them; the text forms add
     * one.
     */
    public int startYear, startMonth, startDay;
    public int endYear, endMonth, endDay;
    /**
     * Text form yyyy/MM/dd with zero-padded parts; whoever changes the int fields rebuilds it as
     * well.
     */
    public StringBuilder startDate;
    public StringBuilder endDate;
    public Object item;
    public String account, trans, kind, remark, invoice;

    public TextView startDateView, endDateView;
    public TextView startDateText, endDateText;
    public Spinner accountSpinner, incomeSpinner, expenseSpinner;
    /**
     * Refilled on every showFilter: spinner position p maps to index p-1 here, because position 0
     * is All.
     */
    public List<Integer> accountIds = new ArrayList<Integer>();
    public List<Integer> incomeKindIds = new ArrayList<Integer>();
    public List<Integer> expenseKindIds = new ArrayList<Integer>();
    public AlertDialog filterDialog;

    /** The records of the last search. */
    public List<DataRec> records = new ArrayList<DataRec>();
    /**
     * One display line per entry of records, in the same order, so list position i shows
     * records.get(i).
     */
    public ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        startDateText = findViewById(R.id.tv_start_date);
        endDateText = findViewById(R.id.tv_end_date);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.list_records)).setAdapter(adapter);

        // The range starts as the current month.
        Calendar c = Calendar.getInstance();
        // Start and end share the current year and month through the chained assignment.
        endYear = startYear = c.get(Calendar.YEAR);
        endMonth = startMonth = c.get(Calendar.MONTH);
        startDay = 1;
        // The last day of the current month (28 to 31), so the range covers the whole month.
        endDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        startDate = new StringBuilder(startYear + "/" + formatDatePart(this, startMonth + 1) + "/" + formatDatePart(this, startDay));
        endDate = new StringBuilder(endYear + "/" + formatDatePart(this, endMonth + 1) + "/" + formatDatePart(this, endDay));

        findViewById(R.id.btn_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilter();
            }
        });
    }

    /** The filter dialog; its OK hands the conditions to applyFilter through RecordFilterOkListener. */
    public void showFilter() {
        // Inflated anew each time, so the date views and spinners always refer to the latest
        // dialog's widgets.
        View view = getLayoutInflater().inflate(R.layout.dialog_record_filter, null);
        startDateView = view.findViewById(R.id.filter_start_date);
        endDateView = view.findViewById(R.id.filter_end_date);
        // Shows the range kept from earlier picks; reopening the dialog does not reset it to the
        // current month.
        startDateView.setText(startDate);
        endDateView.setText(endDate);
        startDateView.setOnClickListener(new StartDateSelector(this));
        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(RecordActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker picker, int year, int month, int day) {
                        // Stored zero-based, so reopening the picker starts on the date just
                        // chosen.
                        endYear = year;
                        endMonth = month;
                        endDay = day;
                        // For example, month 0 and day 5 give the text year/01/05.
                        endDate = new StringBuilder(year + "/" + formatDatePart(RecordActivity.this, month + 1) + "/" + formatDatePart(RecordActivity.this, day));
                        endDateView.setText(endDate);
                    }
                }, endYear, endMonth, endDay).show();
            }
        });

        DBMethod db = new DBMethod();
        accountSpinner = view.findViewById(R.id.filter_account);
        // Each filterAdapter call refills its id list, so the ids match the adapter set on that
        // spinner.
        accountSpinner.setAdapter(filterAdapter(db.getAccountsFiltered(this, true), accountIds));
        incomeSpinner = view.findViewById(R.id.filter_income);
        incomeSpinner.setAdapter(filterAdapter(db.getKinds(this, DBMethod.EKindMode.income), incomeKindIds));
        expenseSpinner = view.findViewById(R.id.filter_expense);
        expenseSpinner.setAdapter(filterAdapter(db.getKinds(this, DBMethod.EKindMode.expense), expenseKindIds));

        EditText remarkText = view.findViewById(R.id.filter_remark);
        EditText invoiceText = view.findViewById(R.id.filter_invoice);
        // Cancel only closes the dialog; dates picked inside it are already stored in the fields
        // and stay for the next search.
        filterDialog = new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new RecordFilterOkListener(this, remarkText, invoiceText))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** "All" followed by the rows' titles; ids gets the row ids in the same order, after "all". */
    private ArrayAdapter<String> filterAdapter(List<? extends DataBase> rows, List<Integer> ids) {
        // Cleared first so repeated dialogs do not append the same ids again.
        ids.clear();
        List<String> names = new ArrayList<String>();
        names.add(getString(R.string.filter_all));
        for (DataBase k : rows) {
            ids.add(k.ID);
            names.add(k.Title);
        }
        return new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
    }

    /**
     * Searches the records by the bundle's conditions. "type" 1 means the kind is an income kind and
     * 2 an expense kind (the filter's own order); records store income as i_type 2 and expense as 1.
     */
    public static void applyFilter(RecordActivity activity, Bundle bundle) {
        // Dates are compared as text, which follows calendar order as long as every stored date is
        // zero-padded yyyy/MM/dd; both ends are inclusive.
        StringBuilder where = new StringBuilder("i_date >= ? AND i_date <= ?");
        List<String> args = new ArrayList<String>();
        args.add(bundle.getString("startDate"));
        args.add(bundle.getString("endDate"));
        // A missing key adds no condition. Each added clause appends its value to args in the same
        // order as its placeholder.
        if (bundle.getString("account") != null) {
            where.append(" AND i_account = ?");
            args.add(bundle.getString("account"));
        }
        if (bundle.getString("kind") != null) {
            where.append(" AND i_kind = ? AND i_type = ?");
            args.add(bundle.getString("kind"));
            // getInt returns 0 when "type" is absent, and 0 maps to "1", the expense code.
            args.add(bundle.getInt("type") == 1 ? "2" : "1");
        }
        if (bundle.getString("item") != null) {
            where.append(" AND i_item = ?");
            args.add(bundle.getString("item"));
        }
        if (bundle.getString("trans") != null) {
            where.append(" AND i_rev1 = ?");
            args.add(bundle.getString("trans"));
        }
        if (bundle.getString("remark") != null) {
            where.append(" AND i_remark LIKE ?");
            // The text is wrapped in % on both sides, so it matches anywhere in the remark; the
            // invoice condition below works the same way.
            args.add("%" + bundle.getString("remark") + "%");
        }
        if (bundle.getString("invoice") != null) {
            where.append(" AND i_invoice LIKE ?");
            args.add("%" + bundle.getString("invoice") + "%");
        }
        DatabaseConfig config = new DatabaseConfig(activity);
        // Newest date first; records on the same date come with the higher _id first.
        Cursor c = config.getDatabase().rawQuery("SELECT _id FROM rec_table WHERE " + where + " ORDER BY i_date DESC, _id DESC",
                args.toArray(new String[0]));
        List<Integer> ids = new ArrayList<Integer>();
        while (c.moveToNext())
            ids.add(c.getInt(0));
        c.close();
        // The cursor is read in full and closed before any record is loaded, and each record is
        // then fetched again by id.
        config.close();

        DBMethod db = new DBMethod();
        // records and adapter are cleared and refilled together, keeping their positions aligned.
        activity.records.clear();
        activity.adapter.clear();
        for (int id : ids) {
            DataRec rec = db.getRecord(activity, id);
            activity.records.add(rec);
            // Type 2 (income) is shown with +, any other type with -; an expense of 120 with
            // remark lunch reads as date, -120, lunch separated by two spaces.
            activity.adapter.add(rec.Date + "  " + (rec.Type == 2 ? "+" : "-") + rec.Money + "  " + rec.Remark);
        }
        activity.adapter.notifyDataSetChanged();
    }

    /**
     * Used for every month and day part of the date strings, through main.padZero.
     */
    public static String formatDatePart(RecordActivity activity, int value) {
        return main.padZero(value);
    }

    /**
     * Static setters let listener classes outside the activity update the page's date labels.
     */
    public static void setStartDateText(RecordActivity activity, String text) {
        activity.startDateText.setText(text);
    }

    public static void setEndDateText(RecordActivity activity, String text) {
        activity.endDateText.setText(text);
    }
}
