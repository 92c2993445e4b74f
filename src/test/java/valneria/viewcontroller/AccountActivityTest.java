/*
 * Adds an account through AccountActivity, then reopens it by the accountId extra and edits it.
 * Between the two steps, a record of 100 is inserted for the new account. Saving the edit with
 * initial money 800 must therefore recompute the balance from the records. The exchange-rate
 * screen is never run; its result is fed back through the shadow activity, and the saved rate and
 * currency come from that result.
 */
package valneria.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import com.lib.valneria.R;
import app.extras.db.DatabaseConfig;
import valneria.helper.database.DBMethod;
import valneria.model.DataAccount;
import valneria.viewcontroller.openbank.ExchangeRateActivity;

/** Adding an account, then editing it: new initial money (balance recomputed with its records) and a rate from the rate screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Looks up by exact title over getAccountsFiltered with true, and returns null when no account
     * matches.
     */
    private DataAccount account(String title) {
        for (DataAccount a : new DBMethod().getAccountsFiltered(context, true))
            if (a.Title.equals(title))
                return a;
        return null;
    }

    /**
     * Resets the debounce, clicks, and then runs posted main-looper work so a save has finished
     * before the database is read.
     */
    private static void click(Activity activity, int id) {
        butterknife.internal.DebounceReset.reset();
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void addThenEditAnAccount() {
        AccountActivity add = Robolectric.buildActivity(AccountActivity.class).setup().get();
        add.binding.titleEdit.setText("Bank");
        add.binding.initEdit.setText("500");
        click(add, R.id.btn_save);
        DataAccount bank = account("Bank");
        assertTrue(UiSupport.same("500", bank.Money));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(add).getResultCode());

        // The fifth argument ties this record of 100 to the new account.
        new DatabaseConfig(context).insertRecord("100", "2024/01/02", "1", "1", String.valueOf(bank.ID), "", "1", "", "", "", "0,0", "", "0", "1", "", "", "");
        AccountActivity edit = Robolectric.buildActivity(AccountActivity.class,
                new Intent(context, AccountActivity.class).putExtra("accountId", bank.ID)).setup().get();
        assertEquals("Bank", edit.binding.titleEdit.getText().toString());
        edit.binding.initEdit.setText("800");
        click(edit, R.id.tv_rate_bind);
        ShadowActivity shadow = Shadows.shadowOf(edit);
        Intent rateScreen = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ExchangeRateActivity.class.getName(), rateScreen.getComponent().getClassName());
        shadow.receiveResult(rateScreen, Activity.RESULT_OK, new Intent().putExtra("rate", "31.5").putExtra("country", "USD"));
        click(edit, R.id.btn_save);

        bank = account("Bank");
        // 800 less the 100 record gives 700, so the inserted record counts as money leaving this
        // account.
        assertTrue(UiSupport.same("700", bank.Money));
        assertEquals("31.5", bank.Rate);
        assertEquals("USD", bank.getCurrency());
    }
}
