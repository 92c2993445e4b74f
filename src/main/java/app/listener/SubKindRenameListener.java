/*
 * Applies a rename from a dialog's text field. It writes the new name to the kindstext column of
 * the table that matches the kind type. It then updates the in-memory name at selectedIndex and
 * refreshes the list.
 */
package app.listener;

import android.content.DialogInterface;
import android.widget.EditText;

import valneria.viewcontroller.SubKindActivity;

public class SubKindRenameListener implements DialogInterface.OnClickListener {

    public final SubKindActivity activity;

    public final EditText text;

    public SubKindRenameListener(SubKindActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // kindType 1 writes to kinds_table; any other value writes to in_kinds_table.
        if (activity.kindType == 1) {
            activity.dbHelper.updateColumn("kinds_table",
                    activity.kindIds.get(activity.selectedIndex),
                    "kindstext", text.getText().toString());

        } else {
            activity.dbHelper.updateColumn("in_kinds_table",
                    activity.kindIds.get(activity.selectedIndex),
                    "kindstext", text.getText().toString());
        }

        // The in-memory list gets the same text, so the list shows the new name without reloading
        // from the database.
        activity.kindNames.set(activity.selectedIndex, text.getText().toString());
        activity.kindAdapter.notifyDataSetChanged();
    }

}
