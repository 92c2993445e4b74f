/*
 * Read-only nested view of the stored rates; Gson leaves absent keys null, so getRates and getRate
 * can each return null.
 */
package app.model;

import java.util.Map;

/** Gson bean of the exchange-rate data kept in the preferences. */
public class ExchangeRateData {
    private Rates rates;

    public Rates getRates() {
        return rates;
    }

    public static class Rates {
        /** Rate per currency code. */
        private Map<String, Double> rate;

        public Map<String, Double> getRate() {
            return rate;
        }
    }
}
