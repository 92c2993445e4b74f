/*
 * Reads the typed text from the dialog's oRemark field and runs one query against a new
 * DatabaseConfig, using the start and end dates that the picker listeners stored on DBMethod. The
 * matching rows are shown in a new list dialog titled with the search text.
 */
package app.extras.db;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;

import com.lib.valneria.R;

import java.util.ArrayList;
import java.util.List;

import valneria.helper.database.DBMethod;

/**
 * Lists the records of the chosen date range whose remark contains the typed text, newest first,
 * as "date  amount  remark" lines.
 */
public class RemarkSearchOkListener implements DialogInterface.OnClickListener {
	public final DBMethod dbMethod;
	public final Activity activity;

	public RemarkSearchOkListener(DBMethod dbMethod, Activity activity) {
		this.dbMethod = dbMethod;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EditText remarkInput = (EditText) ((AlertDialog) dialog).findViewById(R.id.oRemark);
		String remark = remarkInput.getText().toString();
		DatabaseConfig config = new DatabaseConfig(activity);
		// The dates compare as text, which orders them correctly because SearchDates writes
		// fixed-width yyyy/MM/dd, and both ends of the range are included. An empty remark gives
		// the pattern "%%", which lists every record in the range.
		Cursor c = config.getDatabase().rawQuery(
				"SELECT i_date,i_money,i_remark FROM rec_table WHERE i_date>=? AND i_date<=? AND i_remark LIKE ?"
						+ " ORDER BY i_date desc,_id desc",
				new String[]{dbMethod.startDate.toString(), dbMethod.endDate.toString(),
						"%" + remark + "%"});
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			rows.add(c.getString(0) + "  " + c.getString(1) + "  " + c.getString(2));
		}
		c.close();
		config.close();
		new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.rec_search) + ": " + remark)
				.setItems(rows.toArray(new String[0]), null).setPositiveButton("OK", null).show();
	}
}
