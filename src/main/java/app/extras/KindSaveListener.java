/*
 * Save-button handler for creating or renaming a kind in the expense or income table, chosen by
 * mode. After rejecting an empty name, it writes the name and the icon picked in the owning
 * KindDialog. It then either tells a RefreshCallback to refresh or reloads the kinds and passes
 * them to a ListCallback. Duplicate names are checked only for new kinds.
 */
package app.extras;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.lib.valneria.R;

import valneria.helper.database.DBMethod;
import valneria.model.DataKind;

import app.extras.db.DatabaseConfig;

import app.util.AppPrefs;
import app.util.DialogUtil;

import java.util.List;

public class KindSaveListener implements DialogInterface.OnClickListener {
    public final KindDialog dialog;
    public final EditText nameInput;
    public final Context context;
    public final KindDialog.Callback callback;
    /**
     * Updated in memory with the new title and icon before the database write, for new and
     * existing kinds alike.
     */
    public final DataKind kind;
    public final DBMethod.EKindMode mode;
    /**
     * true adds a row; false updates the row with kind.ID.
     */
    public final boolean isNew;

    public KindSaveListener(KindDialog dialog, EditText nameInput, Context context, KindDialog.Callback callback, DataKind kind, DBMethod.EKindMode mode, boolean isNew) {
        this.dialog = dialog;
        this.nameInput = nameInput;
        this.context = context;
        this.callback = callback;
        this.kind = kind;
        this.mode = mode;
        this.isNew = isNew;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (AppPrefs.isEmpty(nameInput.getText().toString())) {
            DialogUtil.showAlert(context, context.getString(R.string.alert_title), context.getString(R.string.msg_addnull));
            // Only a ListCallback has onEmptyInput, so other callback types get no signal.
            if (callback != null && callback instanceof KindDialog.ListCallback) {
                ((KindDialog.ListCallback) callback).onEmptyInput();
            }
            return;
        }

        DatabaseConfig cfg = new DatabaseConfig(context);
        kind.Title = nameInput.getText().toString();
        // this.dialog is the KindDialog field; the dialog parameter is the Android DialogInterface
        // and does not hold the icon.
        kind.Icon = this.dialog.icon;

        List<DataKind> kinds;

        switch (mode) {
            case expense:
                if (isNew) {
                    // A new kind is checked by name within this mode's table; a match shows a
                    // toast and adds nothing.
                    if (DBMethod.kindExists(context, mode, nameInput.getText().toString())) {
                        AppPrefs.showToast(context, context.getString(R.string.err_kind_already_exist));
                    } else {
                        cfg.addKind(nameInput.getText().toString(), this.dialog.icon);
                    }
                } else {
                    // Editing skips the duplicate check and writes the kindtext and pic columns of
                    // kind_table in two separate updates.
                    cfg.updateColumn("kind_table", kind.ID, "kindtext", nameInput.getText().toString());
                    cfg.updateColumn("kind_table", kind.ID, "pic", this.dialog.icon);
                }
                break;
            case income:
                if (isNew) {
                    if (DBMethod.kindExists(context, mode, nameInput.getText().toString())) {
                        AppPrefs.showToast(context, context.getString(R.string.err_kind_already_exist));
                    } else {
                        cfg.addIncomeKind(nameInput.getText().toString(), this.dialog.icon);
                    }
                } else {
                    // Same as the expense branch, but against in_kind_table.
                    cfg.updateColumn("in_kind_table", kind.ID, "kindtext", nameInput.getText().toString());
                    cfg.updateColumn("in_kind_table", kind.ID, "pic", this.dialog.icon);
                }
                break;
            // Other modes write nothing, but the database is still closed and the callback still
            // notified.
            default:
                break;
        }
        cfg.close();

        if (callback != null) {
            // A RefreshCallback takes precedence: it is told to refresh, and no list is loaded.
            if (callback instanceof KindDialog.RefreshCallback) {
                ((KindDialog.RefreshCallback) callback).onRefresh();
            } else {
                kinds = new DBMethod().getKinds(context, mode);
                if (callback != null && callback instanceof KindDialog.ListCallback) {
                    ((KindDialog.ListCallback) callback).onListUpdated(kinds);
                }
            }
        }
    }
}
