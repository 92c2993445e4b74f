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

import app.extras.db.DatabaseConfig;
import app.util.AppPrefs;

/** CSV and SpreadsheetML exports of a date range, each offered to share through the FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class DBMethodExportTest {
	private Activity activity;

	@Before
	public void setUp() {
		// FileProvider caches its roots statically; each Robolectric test has its own storage folder.
		((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		DatabaseConfig config = new DatabaseConfig(activity);
		config.insertRecord("10", "2024/01/05", "1", "1", "1", "early", "1", "c1", "", "", "1.5,2.5", "", "0", "1", "", "", "");
		config.insertRecord("20", "2024/02/10", "1", "1", "1", "午餐", "1", "c2", "", "AB12345678,1234", "1.5,2.5", "", "0", "1", "", "", "");
		config.insertRecord("300", "2024/02/20", "1", "1", "1", "salary", "1", "c3", "", "", "0,0", "", "0", "2");
		config.insertRecord("40", "2024/03/15", "1", "1", "1", "late", "1", "c4", "", "", "0,0", "", "0", "1", "", "", "");
		config.close();
	}

	private void assertShared(String folder, String name) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("com.lib.valneria.provider", uri.getAuthority());
		assertTrue(uri.getPath().endsWith(folder + "/" + name));
	}

	@Test
	public void csvHoldsTheRangeInBig5WithFifteenColumns() throws Exception {
		new DBMethod().exportCsv(activity, "range.csv", "2024/02/01", "2024/02/29");
		File file = new File(AppPrefs.getStorageDir() + "/valneria/csv/range.csv");
		String text = new String(Files.readAllBytes(file.toPath()), Charset.forName("Big5"));
		String[] lines = text.split("\r\n");
		assertEquals(3, lines.length);
		for (String line : lines) {
			assertEquals(15, line.split("\",\"").length);
		}
		// newest first; the income row's subtotal is amount x account rate
		assertTrue(lines[1].startsWith("\"2024/02/20\",\"Income\",\"Salary\",\"Monthly pay\",\"Cash\",\"General\",\"300\""));
		assertTrue(lines[2].startsWith("\"2024/02/10\",\"Expense\",\"Food\",\"Meals\""));
		assertTrue(lines[2].contains("\"1.5:2.5\"") && lines[2].contains("\"AB-12345678\""));
		assertTrue(lines[2].endsWith("\"午餐\""));
		assertShared("csv", "range.csv");
	}

	@Test
	public void excelXmlHoldsEveryRecordAsRows() throws Exception {
		new DBMethod().exportXml(activity, "all.xml", null, null);
		File file = new File(AppPrefs.getStorageDir() + "/valneria/xml/all.xml");
		String text = new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset());
		assertTrue(text.startsWith("<?xml"));
		assertTrue(text.trim().endsWith("</Workbook>"));
		assertEquals(5, text.split("<Row").length - 1);
		assertTrue(text.indexOf(">2024/03/15<") < text.indexOf(">2024/01/05<"));
		assertTrue(text.contains("<Data ss:Type=\"Number\">300</Data>"));
		assertShared("xml", "all.xml");
	}
}
