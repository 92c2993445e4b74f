/*
 * Robolectric tests for the exchange-rate screen and ExchangeRateManager. The first test calls the
 * "Rate" JavaScript interface of the screen's WebView the way page script would. It checks that
 * the save button appears only for a parsable rate, and that saving returns the currency and the
 * rate as the result. The second test stores rates and checks that an account whose rev2 is USD
 * counts as pending until a USD rate is saved.
 */
package valneria.viewcontroller.openbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lib.valneria.R;

import app.extras.ExchangeRateManager;
import app.extras.db.DatabaseConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ExchangeRateActivityTest {

    @Test
    public void saveAppearsOnlyForAValidRateAndReturnsIt() {
        Intent start = new Intent().putExtra("currency", "USD");
        ExchangeRateActivity activity = Robolectric.buildActivity(ExchangeRateActivity.class, start).setup().get();
        View save = activity.findViewById(R.id.btn_save);
        // Fetched from the shadow WebView under the name "Rate", so the test calls the same object
        // that page script would call.
        ExchangeRateActivity.RateBridge bridge =
                (ExchangeRateActivity.RateBridge) shadowOf(activity.mWebView).getJavascriptInterface("Rate");

        // An unparsable rate keeps the save button hidden.
        bridge.onChange("USD", "not a rate");
        // The bridge's UI change takes effect only once the main looper is idled, so each call is
        // followed by idle().
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, save.getVisibility());

        bridge.onChange("USD", "31.25", "004");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, save.getVisibility());

        butterknife.internal.DebounceReset.reset();
        save.performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result carries the currency under the "country" key, not under "currency".
        assertEquals("USD", shadow.getResultIntent().getStringExtra("country"));
        assertEquals("31.25", shadow.getResultIntent().getStringExtra("rate"));
    }

    @Test
    public void storedRatesTellWhetherAForeignAccountStillWaitsForItsRate() {
        Context context = RuntimeEnvironment.getApplication();
        ContentValues usd = new ContentValues();
        usd.put("acctext", "Dollars");
        // The rev2 value USD makes this a foreign-currency account for hasPendingConversion.
        usd.put("rev2", "USD");
        new DatabaseConfig(context).getDatabase().insert("acc_table", null, usd);
        ExchangeRateManager rates = ExchangeRateManager.getInstance();
        // Only JPY is stored, so the USD account still lacks a rate and the conversion is pending;
        // after USD is stored, nothing is pending.
        rates.saveExchangeRates(context, "{\"rates\":{\"rate\":{\"JPY\":0.21}}}");
        assertTrue(rates.hasPendingConversion(context));
        rates.saveExchangeRates(context, "{\"rates\":{\"rate\":{\"USD\":31.25}}}");
        assertFalse(rates.hasPendingConversion(context));
    }
}
