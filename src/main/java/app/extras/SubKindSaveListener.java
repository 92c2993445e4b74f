/*
 * Save-button handler for adding a sub-kind under parentKind in the expense or income tables. It
 * rejects an empty name, and it skips the add when a sub-kind of that name already exists for the
 * mode. Afterwards it always reloads parentKind's sub-kinds for the list callback, so the list
 * refreshes even when nothing was added.
 */
package app.extras;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.lib.valneria.R;

import valneria.helper.database.DBMethod;
import valneria.model.DataKind;
import valneria.model.DataSubKind;

import app.extras.db.DatabaseConfig;

import app.util.AppPrefs;
import app.util.DialogUtil;

import java.util.List;

public class SubKindSaveListener implements DialogInterface.OnClickListener {
    public final KindDialog dialog;
    public final EditText nameInput;
    public final Context context;
    public final KindDialog.ListCallback callback;
    public final DBMethod.EKindMode mode;
    public final DataKind parentKind;

    public SubKindSaveListener(KindDialog dialog, EditText nameInput, Context context, KindDialog.ListCallback callback, DBMethod.EKindMode mode, DataKind parentKind) {
        this.dialog = dialog;
        this.nameInput = nameInput;
        this.context = context;
        this.callback = callback;
        this.mode = mode;
        this.parentKind = parentKind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (AppPrefs.isEmpty(nameInput.getText().toString())) {
            DialogUtil.showAlert(context, context.getString(R.string.alert_title), context.getString(R.string.msg_addnull));
            if (callback != null) {
                callback.onEmptyInput();
            }
            return;
        }

        String subKindName = nameInput.getText().toString();
        // Only the mode and the name are checked, not parentKind, so a name already used under any
        // parent in this mode blocks the add.
        if (DBMethod.subKindExists(context, mode, subKindName)) {
            AppPrefs.showToast(context, context.getString(R.string.err_subkind_already_exist));
        } else {
            // The database is opened only when there is something to add.
            DatabaseConfig cfg = new DatabaseConfig(context);
            // Modes other than expense and income match no case and add nothing.
            switch (mode) {
                case expense:
                    cfg.addSubKind(parentKind.ID, nameInput.getText().toString());
                    break;
                case income:
                    cfg.addIncomeSubKind(parentKind.ID, nameInput.getText().toString());
                    break;
            }
            cfg.close();
        }

        // The reload is per parent: only parentKind's sub-kinds are returned.
        List<DataSubKind> subKinds = new DBMethod().getSubKindsOf(context, mode, parentKind);
        if (callback != null) {
            callback.onListUpdated(subKinds);
        }
    }
}
