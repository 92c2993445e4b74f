/*
 * Drives DBMethod's CSV and SpreadsheetML exports over four records typed through the expense form
 * in setUp. Three of them are expenses in January, February and March, and one is an income in
 * February. Each case reads the written file back from the storage folder and checks the row
 * count, the order and the cell contents. It then uses assertShared to inspect the chooser the
 * export started: its wrapped ACTION_SEND carries a FileProvider content URI ending in the
 * export's folder and file name.
 */
package valneria.helper.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import com.google.android.gms.maps.model.LatLng;

import app.util.AppPrefs;
import valneria.viewcontroller.ExpenseManagerActivity;
import valneria.viewcontroller.UiSupport;

/** CSV and SpreadsheetML exports of a date range, each offered to share through the FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class DBMethodExportTest {
	private Activity activity;

	@Before
	public void setUp() {
		// FileProvider caches its roots statically; each Robolectric test has its own storage folder.
		((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Typed on the recording form: only the February lunch has an invoice and a location.
		UiSupport.save(UiSupport.open(activity, 1, 0), "10", "2024/01/05", "early", "");
		// The lunch form is opened separately so its fragment's location can be set before saving,
		// while the other three records save straight from open.
		ExpenseManagerActivity lunch = UiSupport.open(activity, 1, 0);
		lunch.fragment.location = new LatLng(1.5, 2.5);
		UiSupport.save(lunch, "20", "2024/02/10", "午餐", "AB12345678");
		UiSupport.save(UiSupport.open(activity, 2, 0), "300", "2024/02/20", "salary", "");
		// The ampersand and angle brackets in this remark are what the XML case checks for
		// escaping.
		UiSupport.save(UiSupport.open(activity, 1, 0), "40", "2024/03/15", "late & <tea>", "");
	}

	private void assertShared(String folder, String name) {
		// Only the next started activity is read, so each case must export exactly once before
		// calling this.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("com.lib.valneria.provider", uri.getAuthority());
		assertTrue(uri.getPath().endsWith(folder + "/" + name));
	}

	@Test
	public void csvHoldsTheRangeInBig5WithFifteenColumns() throws Exception {
		// The range is inclusive: 2024/02/01 to 2024/02/29 keeps the records of the 10th and 20th
		// of February and drops the January and March ones.
		new DBMethod().exportCsv(activity, "range.csv", "2024/02/01", "2024/02/29");
		File file = new File(AppPrefs.getStorageDir() + "/valneria/csv/range.csv");
		// Decoding as Big5 is what lets the Chinese remark compare equal at the end of the lunch
		// line.
		String text = new String(Files.readAllBytes(file.toPath()), Charset.forName("Big5"));
		String[] lines = text.split("\r\n");
		// One header line plus the two February records, with lines split on CRLF.
		assertEquals(3, lines.length);
		for (String line : lines) {
			// Splitting on the quote-comma-quote separator counts fields without being thrown off
			// by commas inside values such as a location.
			assertEquals(15, line.split("\",\"").length);
		}
		// newest first; the income row's subtotal is amount x account rate
		assertTrue(lines[1].startsWith("\"2024/02/20\",\"Income\",\"Salary\",\"Monthly pay\",\"Cash\",\"General\",\"300\""));
		assertTrue(lines[2].startsWith("\"2024/02/10\",\"Expense\",\"Food\",\"Meals\""));
		String[] lunch = lines[2].split("\",\"");
		// Columns are zero-based. Column 10 holds the location written as "lat : lng", and column
		// 12 holds the invoice with a dash after its two letters; that column is empty for the
		// income record, which has no invoice.
		assertEquals("1.5 : 2.5", lunch[10]);
		assertEquals("AB-12345678", lunch[12]);
		assertEquals("", lines[1].split("\",\"")[12]);
		// The remark is the last of the fifteen columns.
		assertTrue(lines[2].endsWith("\"午餐\""));
		assertShared("csv", "range.csv");
	}

	@Test
	public void excelXmlHoldsEveryRecordAsRows() throws Exception {
		// Null start and end dates export every record.
		new DBMethod().exportXml(activity, "all.xml", null, null);
		File file = new File(AppPrefs.getStorageDir() + "/valneria/xml/all.xml");
		String text = new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset());
		assertTrue(text.startsWith("<?xml"));
		assertTrue(text.trim().endsWith("</Workbook>"));
		// Five Row elements for the four records, so the sheet holds one row more than the
		// records.
		assertEquals(5, text.split("<Row").length - 1);
		// Newest first: the March date appears before the January one.
		assertTrue(text.indexOf(">2024/03/15<") < text.indexOf(">2024/01/05<"));
		// Amounts are written as Number cells, not strings.
		assertTrue(text.contains("<Data ss:Type=\"Number\">300</Data>"));
		assertTrue(text.contains(">AB-12345678<") && text.contains(">Salary<") && text.contains(">Cash<"));
		assertTrue(text.contains(">late &amp; &lt;tea&gt;<"));
		// The DOM parser throws if escaping left the document malformed, so reaching the next line
		// proves the file parses.
		DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file); // a well-formed workbook
		assertShared("xml", "all.xml");
	}
}
