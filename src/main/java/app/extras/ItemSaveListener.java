/*
 * Save-button handler for adding an item. It rejects an empty name with an alert and adds the name
 * only when no item of that name exists. It then reloads all items and hands them to the callback,
 * and the list is reloaded even when nothing was added.
 */
package app.extras;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.lib.valneria.R;

import valneria.helper.database.DBMethod;
import valneria.model.DataItem;

import app.extras.db.DatabaseConfig;

import app.util.AppPrefs;
import app.util.DialogUtil;

import java.util.List;

public class ItemSaveListener implements DialogInterface.OnClickListener {
    public final KindDialog dialog;
    public final EditText nameInput;
    public final Context context;
    public final KindDialog.ListCallback callback;

    public ItemSaveListener(KindDialog dialog, EditText nameInput, Context context, KindDialog.ListCallback callback) {
        this.dialog = dialog;
        this.nameInput = nameInput;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // On an empty name, the callback gets onEmptyInput and the method stops before the
        // database is opened.
        if (AppPrefs.isEmpty(nameInput.getText().toString())) {
            DialogUtil.showAlert(context, context.getString(R.string.alert_title), context.getString(R.string.msg_addnull));
            if (callback != null) {
                callback.onEmptyInput();
            }
            return;
        }

        // The database is opened before the duplicate check and closed afterwards, whether or not
        // a row was added.
        DatabaseConfig cfg = new DatabaseConfig(context);

        // A duplicate name shows a toast and adds nothing.
        if (DBMethod.itemExists(context, nameInput.getText().toString())) {
            AppPrefs.showToast(context, context.getString(R.string.err_item_already_exist));
        } else {
            cfg.addItem(nameInput.getText().toString());
        }
        cfg.close();

        // The list is read only after cfg is closed, so it reflects the write.
        List<DataItem> items = new DBMethod().getItems(context);
        if (callback != null) {
            callback.onListUpdated(items);
        }
    }
}
