/*
 * Runs after the user confirms deleting a category. It deletes the selected category from the
 * database for the current kind type and shows a toast. When position is above zero it
 * recalculates every account's money. Finally it removes the row from the adapter.
 */
package app.listener;

import android.widget.Toast;

import com.lib.valneria.R;

import valneria.helper.database.DBMethod;
import valneria.model.DataAccount;
import valneria.viewcontroller.SubKindActivity;

import app.util.DialogUtil;

public class SubKindDeleteConfirmListener implements DialogUtil.ConfirmCallback {

    private final SubKindActivity activity;
    private final int position;

    public SubKindDeleteConfirmListener(SubKindActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConfirm(boolean positive) {
        if (positive) {
            activity.dbHelper.deleteKind(activity.kindIds.get(activity.selectedIndex),
                    activity.kindType);
            Toast.makeText(activity, activity.getResources().getString(R.string.kind_delete1), Toast.LENGTH_SHORT).show();
            // position comes from the constructor, while the deleted row is selectedIndex.
            // Balances are recomputed only when position > 0, so position 0 skips
            // updateAccountMoney.
            if (position > 0) {
                DBMethod dbMethod = new DBMethod();
                for (DataAccount dataAccount : activity.accounts) {
                    dbMethod.updateAccountMoney(activity, dataAccount);
                }
            }
            // The row is removed after the database delete, using the same selectedIndex, so the
            // list and the table stay in step.
            activity.kindAdapter.removeItem(activity.selectedIndex);
        }
    }
}
