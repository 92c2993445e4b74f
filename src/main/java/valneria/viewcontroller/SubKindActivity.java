/*
 * Lists the sub-kinds under one parent kind and edits them. onCreate loads their ids and titles
 * into two parallel lists that SubKindAdapter reads, so every move or removal must change both at
 * the same index. selectedIndex names the row that showKindOptions and its rename and delete
 * listeners act on. The DatabaseConfig opened in onCreate writes the sort order and is closed in
 * onDestroy.
 */
package valneria.viewcontroller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lib.valneria.R;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.extras.db.DatabaseConfig;
import app.listener.ItemMoveListener;
import app.listener.SubKindCancelListener;
import app.listener.SubKindDeleteConfirmListener;
import app.listener.SubKindEditModeListener;
import app.listener.SubKindItemClickListener;
import app.listener.SubKindItemLongClickListener;
import app.listener.SubKindRenameListener;
import app.listener.SubKindSortModeListener;
import app.util.DialogUtil;
import valneria.enums.EEditMode;
import valneria.enums.ESortMode;
import valneria.helper.database.DBMethod;
import valneria.model.DataAccount;
import valneria.model.DataKind;
import valneria.model.DataSubKind;
import valneria.view.DragNDropListView;

/**
 * The sub-kinds of one kind (extras "kindType": 1 expense, otherwise income; "kindId": the parent
 * kind). A row offers rename and delete; the sort mode lets rows be dragged into a new order.
 */
public class SubKindActivity extends BaseActivity {

    /**
     * Open for the activity's lifetime; moveKind writes the sort values through it.
     */
    public DatabaseConfig dbHelper;
    public SubKindAdapter kindAdapter;
    /**
     * 1 for expense, any other value for income; it selects both the kind mode used when loading
     * and the table moveKind writes.
     */
    public int kindType;
    public int selectedIndex;
    /**
     * Parallel to kindNames: index i in both is the same row, and the adapter's item id is
     * kindIds.get(i).
     */
    public List<Integer> kindIds = new ArrayList<Integer>();
    public List<String> kindNames = new ArrayList<String>();
    public List<DataAccount> accounts;
    public EEditMode editMode = EEditMode.Normal;
    public ESortMode sortMode = ESortMode.Normal;
    public Button editButton;
    public Button sortButton;
    public DragNDropListView kindListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_kind);
        dbHelper = new DatabaseConfig(this);
        // Defaults to 1 (expense) when the extra is absent, and a missing kindId becomes 0.
        kindType = getIntent().getIntExtra("kindType", 1);
        // Only the ID is set on this object; it serves as the parent key for getSubKindsOf.
        DataKind parent = new DataKind();
        parent.ID = getIntent().getIntExtra("kindId", 0);
        for (DataSubKind subKind : new DBMethod().getSubKindsOf(this,
                kindType == 1 ? DBMethod.EKindMode.expense : DBMethod.EKindMode.income, parent)) {
            kindIds.add(subKind.ID);
            kindNames.add(subKind.Title);
        }
        accounts = new DBMethod().getAccountsFiltered(this, true);

        kindAdapter = new SubKindAdapter();
        kindListView = findViewById(R.id.list_kinds);
        kindListView.setAdapter(kindAdapter);
        kindListView.setOnItemClickListener(new SubKindItemClickListener(this));
        kindListView.setOnItemLongClickListener(new SubKindItemLongClickListener(this));
        // A drag dropped at a new position reorders the rows and saves the order at once.
        kindListView.setItemMoveListener(new ItemMoveListener() {
            @Override
            public void onItemMove(int dragPosition, int dropPosition) {
                moveKind(dragPosition, dropPosition);
            }
        });
        editButton = findViewById(R.id.btn_edit);
        editButton.setOnClickListener(new SubKindEditModeListener(this));
        sortButton = findViewById(R.id.btn_sort);
        sortButton.setOnClickListener(new SubKindSortModeListener(this));
    }

    @Override
    protected void onDestroy() {
        dbHelper.close();
        super.onDestroy();
    }

    /** Moves a row and stores the new order in the sort column (highest first). */
    public void moveKind(int from, int to) {
        // Remove then insert: ids [a,b,c] moved from 0 to 2 become [b,c,a], and the names move the
        // same way so they stay paired.
        kindIds.add(to, kindIds.remove(from));
        kindNames.add(to, kindNames.remove(from));
        // Expense sub-kinds are stored in kinds_table, income ones in in_kinds_table.
        String table = kindType == 1 ? "kinds_table" : "in_kinds_table";
        for (int i = 0; i < kindIds.size(); i++)
            dbHelper.updateColumn(table, kindIds.get(i), "sort", String.valueOf(kindIds.size() - i));
        kindAdapter.notifyDataSetChanged();
    }

    /** Rename or delete the selected sub-kind. */
    public static void showKindOptions(final SubKindActivity activity) {
        String[] choices = {activity.getString(R.string.kind_rename), activity.getString(R.string.btn_delete)};
        // Titled with the selected row's name, so selectedIndex must already point at a valid row.
        new AlertDialog.Builder(activity)
                .setTitle(activity.kindNames.get(activity.selectedIndex))
                .setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 of choices is rename; index 1 is delete.
                        if (which == 0) {
                            EditText text = new EditText(activity);
                            // Prefilled with the current name so the user edits it rather than
                            // retyping it.
                            text.setText(activity.kindNames.get(activity.selectedIndex));
                            new AlertDialog.Builder(activity)
                                    .setTitle(R.string.kind_rename)
                                    .setView(text)
                                    .setPositiveButton(android.R.string.ok, new SubKindRenameListener(activity, text))
                                    .setNegativeButton(android.R.string.cancel, new SubKindCancelListener(activity))
                                    .show();
                        } else {
                            // The records filed under the sub-kind go with it; balances are
                            // recomputed when there were any.
                            int records = new DBMethod().countRecordsByKindAndType(activity,
                                    activity.kindIds.get(activity.selectedIndex), activity.kindType == 1 ? 1 : 2);
                            // The record count appears in the confirmation text and is passed to
                            // the delete listener; the type passed is 1 for expense and 2 for
                            // income.
                            DialogUtil.showConfirm(activity, activity.getString(R.string.alert_title),
                                    activity.getString(R.string.kind_delete_confirm, records),
                                    new SubKindDeleteConfirmListener(activity, records));
                        }
                    }
                })
                .show();
    }

    /** The sub-kind names; in edit mode each row shows it can be tapped for rename/delete. */
    public class SubKindAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return kindNames.size();
        }

        @Override
        public Object getItem(int position) {
            return kindNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row's database id serves as the list item id.
            return kindIds.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused only if it is a TextView, as inflated simple_list_item_1
            // rows are; otherwise a new row is inflated.
            TextView view = convertView instanceof TextView ? (TextView) convertView
                    : (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
            // Edit mode appends a pencil mark to the name. editMode is read whenever rows are
            // drawn, so switching modes shows only after the adapter is notified.
            view.setText(editMode == EEditMode.Edit ? kindNames.get(position) + "  \u270e" : kindNames.get(position));
            return view;
        }

        /**
         * Removes the row from both lists at the same index and redraws the list.
         */
        public void removeItem(int position) {
            kindIds.remove(position);
            kindNames.remove(position);
            notifyDataSetChanged();
        }
    }
}
