/*
 * Stores exchange rates as JSON in preferences under key_exchange_rate and checks accounts against
 * them. Accounts whose currency is empty or equals the default code from CountryFlags count as
 * home currency; any other currency is foreign. hasPendingConversion reports whether some foreign
 * account lacks a rate in the stored data, using convertCurrency for each lookup.
 */
package app.extras;

import android.content.Context;
import android.text.TextUtils;

import valneria.helper.database.DBMethod;
import valneria.model.DataAccount;

import com.google.gson.Gson;

import app.model.ExchangeRateData;

import app.util.AppPrefs;
import app.util.DebugLog;

import java.util.List;
import java.util.Map;

public class ExchangeRateManager {

    public static volatile ExchangeRateManager instance;

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static ExchangeRateManager getInstance() {
        if(instance == null) {
            instance = new ExchangeRateManager();
        }
        return instance;
    }

    /**
     * Returns null when parsing throws and also when nothing is stored, since Gson yields null for
     * empty input.
     */
    public final ExchangeRateData loadExchangeRates(Context context) {
        try {
            String json = AppPrefs.getString(context, "key_exchange_rate", "");
            return new Gson().fromJson(json, ExchangeRateData.class);
        }catch (Exception e) {
            DebugLog.log(e.getMessage());
        }
        return null;
    }

    public boolean hasForeignCurrency(Context context) {
        List<DataAccount> accounts = new DBMethod().getAccounts(context);
        for (DataAccount a: accounts) {
            if (TextUtils.isEmpty(a.getCurrency()))
                continue;

            if (CountryFlags.getDefaultCurrencyCode().equals(a.getCurrency()))
                continue;

            return true;
        }

        return false;
    }

    public void saveExchangeRates(Context context, String rateData) {
        try {
            Gson jsonParser = new Gson();
            // Parsing and serialising again keeps only the fields ExchangeRateData declares; input
            // that throws is logged and nothing is written.
            ExchangeRateData rates = jsonParser.fromJson(rateData, ExchangeRateData.class);
            String json = jsonParser.toJson(rates);
            AppPrefs.putString(context, "key_exchange_rate", json);
        }catch (Exception e) {
            DebugLog.log(e.getMessage());
        }
    }

    public boolean hasPendingConversion(Context context) {
        ExchangeRateData rateData = loadExchangeRates(context);
        // With no stored rates, no conversion is reported as pending, even when foreign accounts
        // exist.
        if (rateData==null)
            return false;

        List<DataAccount> accounts = new DBMethod().getAccounts(context);
        for (DataAccount account: accounts) {
            String currency = account.getCurrency();
            if (TextUtils.isEmpty(currency))
                continue;

            if (CountryFlags.getDefaultCurrencyCode().equals(currency))
                continue;

            // A foreign currency without a stored rate still waits for its conversion.
            if (convertCurrency(rateData, account.getCurrency()) == null)
                return true;
        }

        return false;
    }

    /**
     * Returns the code's rate as text, or null when the rates object, the rate map or the code's
     * entry is missing; a stored 1.5 gives "1.5".
     */
    public final String convertCurrency(ExchangeRateData rateData, String code) {
        Map<String, Double> rate = rateData.getRates() == null ? null : rateData.getRates().getRate();
        Double value = rate == null ? null : rate.get(code);
        return value == null ? null : String.valueOf(value);
    }
}
