/*
 * Shows the stored recurring entries as one-line summaries and opens the shared recording form in
 * Cycle mode to add or edit one. reload() loads the cycles and rebuilds the adapter's strings in
 * the same order, so a tapped position indexes straight into cycles. Any return from the form,
 * saved or not, triggers a reload.
 */
package valneria.viewcontroller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lib.valneria.R;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.extras.CycleNotice;
import com.lib.valneria.main;
import valneria.enums.ERecordMode;
import valneria.model.DataCycle;

/** The stored recurring entries; add an expense or income one, or tap one to edit it, with the form in Cycle mode. */
public class CycleActivity extends BaseActivity {

    /**
     * Request code for the form; onActivityResult reloads only for this code.
     */
    public static final int REQUEST_CYCLE = 2001;

    /**
     * Replaced on every reload; must stay in step with the adapter's rows for the click handler to
     * pick the right cycle.
     */
    public List<DataCycle> cycles = new ArrayList<DataCycle>();
    public ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cycle);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = findViewById(R.id.list_cycles);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DataCycle cycle = cycles.get(position);
                // Type 1 opens the form as expense; any other type opens it as income (form type
                // 2).
                openForm(cycle.Type == 1 ? 1 : 2, cycle.ID);
            }
        });
        findViewById(R.id.btn_add_expense).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openForm(1, 0);
            }
        });
        findViewById(R.id.btn_add_income).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openForm(2, 0);
            }
        });
        reload();
    }

    /**
     * type 1 is expense and 2 is income. A cycleId of 0 or less starts a new cycle, because modeid
     * is only sent when positive.
     */
    public void openForm(int type, int cycleId) {
        Intent intent = new Intent(this, ExpenseManagerActivity.class);
        intent.putExtra("modeType", type);
        intent.putExtra("Mode_Recording", ERecordMode.Cycle.getValue());
        if (cycleId > 0)
            intent.putExtra("modeid", cycleId);
        startActivityForResult(intent, REQUEST_CYCLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored, so the list also refreshes after a cancel.
        if (requestCode == REQUEST_CYCLE)
            reload();
    }

    /** "remark  ±money  (frequency, next after last date)" per stored cycle. */
    public void reload() {
        cycles = new CycleNotice().loadCycles(this);
        List<String> titles = CycleNotice.getCycleTitles(this);
        adapter.clear();
        for (DataCycle cycle : cycles) {
            String sign = cycle.Type == 1 ? main.expenseSign : main.incomeSign;
            // A Cycle value outside the titles list shows an empty frequency rather than throwing.
            String freq = cycle.Cycle >= 0 && cycle.Cycle < titles.size() ? titles.get(cycle.Cycle) : "";
            adapter.add(cycle.Remark + "  " + sign + cycle.Money + "  (" + freq + ", " + cycle.Date + " - " + cycle.EndDate + ")");
        }
        adapter.notifyDataSetChanged();
    }
}
