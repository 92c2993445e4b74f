/*
 * Lists all records as text rows and opens the tapped one for editing. refreshList rebuilds two
 * lists in step, records with one id and type per row and the adapter's rows, so a tap position
 * indexes both. It runs on every resume and again after an edit returns RESULT_OK. The edit screen
 * is started from the host activity, so its result reaches this fragment only through that
 * activity.
 */
package core.page.list;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.lib.valneria.R;
import com.lib.valneria.main;

import java.util.ArrayList;
import java.util.List;

import app.extras.db.DatabaseConfig;
import valneria.viewcontroller.ExpenseManagerActivity;
import valneria.viewcontroller.RecordActivity;

import static android.app.Activity.RESULT_OK;

/**
 * Home page 1: every record, newest first. A tap opens the record for editing in
 * ExpenseManagerActivity (request 1001; HomeActivity forwards the result back here). The search
 * button opens the record search (RecordActivity).
 */
public class RecordListFragment extends Fragment {
    public ListView mList;
    /**
     * Holds one {record id, type} pair per list row, at the row's position; only refreshList
     * clears and refills it.
     */
    public final List<int[]> records = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_record_list, container, false);
        mList = v.findViewById(R.id.record_list);
        mList.setEmptyView(v.findViewById(R.id.record_empty));
        mList.setOnItemClickListener((parent, view, position, id) -> openRecord(position));
        v.findViewById(R.id.btn_record_search).setOnClickListener(view -> startActivity(new Intent(getActivity(), RecordActivity.class)));
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            refreshList();
        }
    }

    public void refreshList() {
        // Skips calls made before onCreateView or while detached, when there is no list or context
        // to fill.
        if (mList == null || getContext() == null) {
            return;
        }
        records.clear();
        List<String> rows = new ArrayList<>();
        DatabaseConfig config = new DatabaseConfig(getContext());
        // Income records (i_type '2') take their kind name from in_kind_table and all others from
        // kind_table. Both joins are LEFT, so a record whose kind is gone still shows, with a null
        // name. Records on the same date come newest _id first.
        Cursor c = config.getDatabase().rawQuery(
                "SELECT r._id, r.i_type, r.i_date, r.i_money, r.i_remark,"
                        + " CASE WHEN r.i_type='2' THEN ik.kindtext ELSE k.kindtext END"
                        + " FROM rec_table r LEFT JOIN kind_table k ON k._id=r.i_kind"
                        + " LEFT JOIN in_kind_table ik ON ik._id=r.i_kind"
                        + " ORDER BY r.i_date DESC, r._id DESC", null);
        while (c.moveToNext()) {
            // Any i_type other than "2", null included, is treated as expense (1).
            int type = "2".equals(c.getString(1)) ? 2 : 1;
            records.add(new int[]{c.getInt(0), type});
            String sign = type == 2 ? main.incomeSign : main.expenseSign;
            String kind = c.getString(5) == null ? "" : c.getString(5);
            String remark = c.getString(4) == null ? "" : c.getString(4);
            rows.add(getString(R.string.record_row, c.getString(2), kind,
                    sign + main.currencySymbol + main.formatMoney(c.getString(3)), remark).trim());
        }
        c.close();
        config.closeDatabase();
        mList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
    }

    /** Opens the record at the position with its type (1 expense, 2 income) and id. */
    public void openRecord(int position) {
        // Example: a row from _id 7 with i_type '2' was stored as {7, 2}, so the intent carries
        // modeType 2 and modeid 7.
        int[] record = records.get(position);
        Intent intent = new Intent(getActivity(), ExpenseManagerActivity.class);
        intent.putExtra("modeType", record[1]);
        intent.putExtra("modeid", record[0]);
        // Started on the activity rather than the fragment, so request code 1001 reaches the
        // activity's onActivityResult unchanged.
        requireActivity().startActivityForResult(intent, 1001);
    }
}
