/*
 * Checks DBMethod's read-side helpers against the defaults a new database holds. Those defaults
 * are the expense kind Food with sub-kind Meals, the income sub-kind Monthly pay, the item
 * General, and the account Cash at rate 1. Rows are added through DatabaseConfig directly and read
 * back through DBMethod. Its static exists checks and its instance getters take only a context.
 */
package valneria.helper.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.extras.db.DatabaseConfig;
import valneria.helper.database.DBMethod.EKindMode;
import valneria.model.DataAccount;
import valneria.model.DataKind;
import valneria.model.DataRec;
import valneria.model.DataSubKind;

/** Names, spinner lists, balances and single records read through DBMethod from a new database. */
@RunWith(RobolectricTestRunner.class)
public class DBMethodListsTest {
	private Context context;
	private DatabaseConfig config;
	/**
	 * One DBMethod instance serves every case, since each call is given the context.
	 */
	private final DBMethod db = new DBMethod();

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		config = new DatabaseConfig(context);
	}

	@Test
	public void duplicateNameChecksIgnoreCaseAndKeepModesApart() {
		// Name checks ignore case: "general", "CASH" and "food" all match the capitalised
		// defaults.
		assertTrue(DBMethod.itemExists(context, "general"));
		assertFalse(DBMethod.itemExists(context, "Travel"));
		assertTrue(DBMethod.accountExists(context, "CASH"));
		// Kinds and sub-kinds are checked within one mode, so Food exists for expense but not
		// income, and Monthly pay for income but not expense.
		assertTrue(DBMethod.kindExists(context, EKindMode.expense, "food"));
		assertFalse(DBMethod.kindExists(context, EKindMode.income, "food"));
		assertTrue(DBMethod.subKindExists(context, EKindMode.income, "monthly pay"));
		assertFalse(DBMethod.subKindExists(context, EKindMode.expense, "monthly pay"));
	}

	@Test
	public void spinnerListsHoldDefaultsAndAddedRows() {
		config.addKind("Travel", "k3");
		// Sub-kind parent 1 is the default Food kind here, which the count of two sub-kinds for
		// Food below confirms.
		config.addSubKind(1, "Snacks");
		List<DataKind> kinds = db.getKinds(context, EKindMode.expense);
		assertEquals(2, kinds.size());
		DataKind food = kinds.get(0);
		assertEquals("Food", food.Title);
		assertEquals("Travel", kinds.get(1).Title);
		assertEquals("k3", kinds.get(1).Icon);

		List<DataSubKind> subKinds = db.getSubKindsOf(context, EKindMode.expense, food);
		assertEquals(2, subKinds.size());
		assertEquals("Meals", subKinds.get(0).Title);
		// The added sub-kind carries its parent kind's icon.
		assertEquals(food.Icon, subKinds.get(1).Icon);
		assertEquals("Monthly pay", db.getAllSubKinds(context, EKindMode.income).get(0).Title);
		assertEquals("General", db.getItems(context).get(0).Title);
	}

	@Test
	public void hiddenAccountIsListedOnlyWhenIncluded() {
		DataAccount cash = db.getAccounts(context).get(0);
		assertEquals("Cash", cash.Title);
		assertEquals("1", cash.Rate);
		// A sort of -1 hides the account: getAccounts drops it, yet it is still listed when its
		// own id is passed to getAccountsIncluding or when getAccountsFiltered is called with
		// true.
		db.updateAccountSort(context, cash, -1);
		assertTrue(db.getAccounts(context).isEmpty());
		assertEquals(1, db.getAccountsIncluding(context, cash.ID).size());
		assertEquals(1, db.getAccountsFiltered(context, true).size());
	}

	@Test
	public void balanceIsRecomputedFromRecords() {
		config.insertRecord("30", "2024/01/02", "1", "1", "1", "lunch", "1", "2024/01/02 12:00:00", "", "", "0,0", "", "0", "1", "", "", "");
		config.insertRecord("100", "2024/01/03", "1", "1", "1", "pay", "1", "2024/01/03 12:00:00", "", "", "0,0", "", "0", "1");
		DataAccount cash = db.getAccounts(context).get(0);
		assertTrue(db.updateAccountMoney(context, cash));
		// The recomputed balance from records of 100 and 30 is 70, stored with two decimals.
		assertEquals("70.00", db.getAccounts(context).get(0).Money);
	}

	@Test
	public void recordIsLoadedByIdAndMissingIdGivesDefault() {
		// Every column gets a distinct value so each DataRec field can be matched to its position;
		// the fourteenth argument lands in Rate.
		long id = config.insertRecord("12.5", "2024/05/06", "1", "1", "1", "bus", "1", "2024/05/06 08:00:00",
				"p.jpg", "AB12345678,1234", "25.0,121.5", "Taipei", "0", "30", "{}", "Store", "Card");
		DataRec rec = db.getRecord(context, (int) id);
		assertEquals((int) id, rec.ID);
		assertEquals("12.5", rec.Money);
		assertEquals("2024/05/06", rec.Date);
		assertEquals(1, rec.Type);
		assertEquals("bus", rec.Remark);
		assertEquals("AB12345678,1234", rec.Invoice);
		assertEquals("25.0,121.5", rec.LatLng);
		assertEquals("Taipei", rec.Address);
		assertEquals("Store", rec.rev5);
		assertEquals("Card", rec.rev6);
		assertEquals("30", rec.Rate);
		// An unknown id yields an empty record whose ID is 0, not null.
		assertEquals(0, db.getRecord(context, 999).ID);
	}
}
