/*
 * Lists every expense kind with this month's spending set against its budget, and lets the user
 * edit a budget or reorder the kinds. load() rebuilds the shared rows list from one query and
 * refreshes the adapter. Both the edit dialog and a drag in sort mode write straight to kind_table
 * through update(). After a budget edit the whole list is reloaded. After a drag, only the sort
 * values are rewritten, because the in-memory order already matches.
 */
package valneria.viewcontroller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.valneria.R;
import com.lib.valneria.main;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.extras.BudgetAlertHelper;
import app.extras.db.DatabaseConfig;
import app.listener.BudgetPressHighlighter;
import app.util.DateUtil;
import app.util.DialogUtil;
import valneria.view.DragNDropListView;

/**
 * This month's spending against the budget (kind_table.premoney) of each expense kind. A tap sets
 * the budget; in sort mode the rows are dragged into a new order. Kinds over budget are reported
 * in an alert at most once a month (BudgetAlertHelper).
 */
public class BudgetActivity extends Activity {

    /**
     * One displayed kind. id is the kind_table _id used for writes; budget is premoney; spent is
     * this month's summed expense for the kind.
     */
    static class Row {
        int id;
        String kind;
        String icon;
        float budget;
        float spent;
    }

    /**
     * Backing list shared by the adapter, the drag handler and the click handler, so positions in
     * the list view index straight into it.
     */
    private final List<Row> rows = new ArrayList<>();
    private ArrayAdapter<Row> adapter;
    private DragNDropListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_budget);
        listView = findViewById(R.id.list_budget);
        adapter = new ArrayAdapter<Row>(this, R.layout.item_budget, rows) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) view = getLayoutInflater().inflate(R.layout.item_budget, parent, false);
                Row row = getItem(position);
                ((ImageView) view.findViewById(R.id.preIcon)).setImageResource(main.getExpenseIcon(BudgetActivity.this, row.icon));
                ((TextView) view.findViewById(R.id.tv_kind)).setText(row.kind);
                ((TextView) view.findViewById(R.id.tv_budget)).setText(
                        main.formatAmount("", row.spent) + " / " + main.formatAmount("", row.budget));
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setDragListener(new BudgetPressHighlighter(this));
        // The moved row is removed and reinserted in memory first, so saveOrder() numbers the rows
        // in their new order.
        listView.setItemMoveListener((from, to) -> {
            rows.add(to, rows.remove(from));
            saveOrder();
        });
        listView.setOnItemClickListener((parent, view, position, id) -> editBudget(rows.get(position)));
        TextView sort = findViewById(R.id.btn_sort);
        sort.setOnClickListener(v -> {
            // The same button switches drag mode on and off; its label follows the new state.
            listView.setDragEnable(!listView.isDragEnable());
            sort.setText(listView.isDragEnable() ? R.string.budget_sort_done : R.string.budget_sort);
        });
        load();
    }

    private void load() {
        rows.clear();
        DatabaseConfig db = new DatabaseConfig(this);
        // The subquery sums expense records (i_type '1') of the kind whose date's first seven
        // characters equal the current year/month in "yyyy/MM" form. It therefore assumes i_date
        // begins with that same prefix. Kinds come out in the same sort-descending order that
        // saveOrder() writes.
        Cursor c = db.getDatabase().rawQuery("SELECT k._id, k.kindtext, k.pic, k.premoney,"
                + " (SELECT SUM(CAST(r.i_money AS REAL)) FROM rec_table r WHERE r.i_kind=k._id AND r.i_type='1'"
                + " AND substr(r.i_date,1,7)=?) FROM kind_table k ORDER BY k.sort DESC, k._id",
                new String[]{DateUtil.format(new Date(), "yyyy/MM")});
        List<String> over = new ArrayList<>();
        while (c.moveToNext()) {
            Row row = new Row();
            row.id = c.getInt(0);
            row.kind = c.getString(1);
            row.icon = c.getString(2);
            row.budget = c.getFloat(3);
            row.spent = c.getFloat(4);
            rows.add(row);
            // A budget of zero or less means no budget, so such kinds are never reported as over.
            if (row.budget > 0 && row.spent > row.budget) over.add(row.kind);
        }
        c.close();
        db.closeDatabase();
        adapter.notifyDataSetChanged();
        // The alert is shown only when some kind is over budget and the helper allows it;
        // otherwise the list just refreshes silently.
        if (!over.isEmpty() && BudgetAlertHelper.getInstance().shouldShowBudgetAlert()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.budget_over_title)
                    .setMessage(android.text.TextUtils.join("\n", over))
                    .setPositiveButton(R.string.ui_ok, null)
                    .show();
        }
    }

    private void editBudget(final Row row) {
        DialogUtil.showInputDialog(this, row.kind, main.formatFloat("", row.budget), (ok, text) -> {
            // A cancelled dialog or non-numeric text leaves the budget unchanged.
            if (!ok || !main.isNumeric(text)) return;
            update(row.id, "premoney", main.toFloat(text));
            load();
        });
    }

    /** The first row gets the highest sort value, as the kind lists order by sort descending. */
    private void saveOrder() {
        // For example, with 5 rows the first gets sort 5 and the last gets 1, so the ORDER BY sort
        // DESC in load() reproduces this order.
        for (int i = 0; i < rows.size(); i++) update(rows.get(i).id, "sort", rows.size() - i);
        adapter.notifyDataSetChanged();
    }

    /**
     * Writes one column of one kind_table row, stored as the value's string form, opening and
     * closing its own database handle each call.
     */
    private void update(int id, String column, Number value) {
        DatabaseConfig db = new DatabaseConfig(this);
        ContentValues values = new ContentValues();
        values.put(column, value.toString());
        db.getDatabase().update("kind_table", values, "_id=?", new String[]{String.valueOf(id)});
        db.closeDatabase();
    }
}
