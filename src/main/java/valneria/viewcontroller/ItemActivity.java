/*
 * Lists the project items by title and lets a long press delete one after confirmation. The
 * long-click listener gets this activity. deleteItem reads selectedIndex, so that index must
 * already refer to an entry of items. After a delete, reload() rebuilds both items and the adapter
 * from the database in the same order.
 */
package valneria.viewcontroller;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.lib.valneria.R;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.extras.db.DatabaseConfig;
import app.listener.ItemLongClickListener;
import app.util.DialogUtil;
import valneria.helper.database.DBMethod;
import valneria.model.DataItem;

/** The project items; a long press on one asks to delete it. */
public class ItemActivity extends BaseActivity {

    public List<DataItem> items = new ArrayList<DataItem>();
    public ArrayAdapter<String> adapter;
    /**
     * Index into items of the row to act on; read by deleteItem.
     */
    public int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = findViewById(R.id.list_items);
        list.setAdapter(adapter);
        list.setOnItemLongClickListener(new ItemLongClickListener(this));
        reload();
    }

    /**
     * Replaces items and the adapter's titles together, so positions stay aligned.
     */
    public void reload() {
        items = new DBMethod().getItems(this);
        adapter.clear();
        for (DataItem item : items)
            adapter.add(item.Title);
        adapter.notifyDataSetChanged();
    }

    /** Asks, then deletes the selected item. */
    public static void deleteItem(final ItemActivity activity) {
        // The item is captured before the dialog, so the confirmation acts on the row chosen at
        // the time of the press.
        final DataItem item = activity.items.get(activity.selectedIndex);
        DialogUtil.showConfirm(activity, activity.getString(R.string.alert_title),
                activity.getString(R.string.item_delete_confirm, item.Title), new DialogUtil.ConfirmCallback() {
                    @Override
                    public void onConfirm(boolean positive) {
                        if (!positive)
                            return;
                        DatabaseConfig config = new DatabaseConfig(activity);
                        // Deletes the item_table row by its ID, closes the handle, then reloads so
                        // the list drops the row.
                        config.deleteRow("item_table", item.ID);
                        config.close();
                        Toast.makeText(activity, R.string.kind_delete1, Toast.LENGTH_SHORT).show();
                        activity.reload();
                    }
                });
    }
}
