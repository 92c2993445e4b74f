/*
 * Seeds three records, two of them in February, and drives DBMethod's date-range and remark-search
 * dialogs through Robolectric's latest AlertDialog. pickFebruary sets both date pickers on
 * whichever dialog was shown last, so each case must open its dialog first. The date-range OK
 * writes one CSV of the picked range, and the remark OK shows a second dialog listing the matching
 * records.
 */
package valneria.helper.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;

import com.lib.valneria.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import app.extras.db.DatabaseConfig;
import app.util.AppPrefs;

/** The date-range and remark search dialogs hand the picked range and text to their OK actions. */
@RunWith(RobolectricTestRunner.class)
public class DBMethodSearchDialogTest {
	private Activity activity;
	private final DBMethod db = new DBMethod();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		DatabaseConfig config = new DatabaseConfig(activity);
		// Two remarks share the word "lunch", one in January and one in February, so the remark
		// search also shows that the date range still filters.
		config.insertRecord("10", "2024/01/05", "1", "1", "1", "lunch out", "1", "c", "", "", "0,0", "", "0", "1", "", "", "");
		config.insertRecord("20", "2024/02/10", "1", "1", "1", "lunch box", "1", "c", "", "", "0,0", "", "0", "1", "", "", "");
		config.insertRecord("30", "2024/02/11", "1", "1", "1", "taxi", "1", "c", "", "", "0,0", "", "0", "1", "", "", "");
	}

	private AlertDialog pickFebruary() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.s_startDate)).updateDate(2024, 1, 1);
		((DatePicker) dialog.findViewById(R.id.s_endDate)).updateDate(2024, 1, 29);
		return dialog;
	}

	@Test
	public void dateRangeOkExportsThePickedRange() throws Exception {
		db.showDateRangeDialog(activity, "", "", "");
		butterknife.internal.DebounceReset.reset();
		pickFebruary().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The picked dates are kept on the DBMethod instance and print in yyyy/MM/dd form.
		assertEquals("2024/02/01", db.startDate.toString());
		assertEquals("2024/02/29", db.endDate.toString());
		File[] files = new File(AppPrefs.getStorageDir() + "/valneria/csv").listFiles();
		assertEquals(1, files.length);
		String text = new String(Files.readAllBytes(files[0].toPath()), Charset.forName("Big5"));
		// A header plus the two February records; the January record falls outside the range.
		assertEquals(3, text.split("\r\n").length);
		assertTrue(text.contains("lunch box") && text.contains("taxi") && !text.contains("lunch out"));
	}

	@Test
	public void remarkOkListsMatchingRecordsOfTheRange() {
		db.showRemarkSearchDialog(activity, "", "", "");
		AlertDialog dialog = pickFebruary();
		((EditText) dialog.findViewById(R.id.oRemark)).setText("lunch");
		butterknife.internal.DebounceReset.reset();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog result = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		CharSequence[] items = shadowOf(result).getItems();
		assertEquals(1, items.length);
		// Each item reads date, amount and remark separated by two spaces. "lunch out" also
		// matches the text but lies in January, so only one item is listed.
		assertEquals("2024/02/10  20  lunch box", items[0].toString());
	}
}
