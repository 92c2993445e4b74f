/*
 * Gson fills the private fields by matching their names to the reply's keys, so renaming a field
 * breaks the mapping; the getters are the only read access, and quantity and amount stay as text.
 */
package valneria.model.einvoice;

import java.util.List;

/** Gson bean of the e-invoice detail reply (action carrierInvDetail). */
public class EInvoiceDetailBean {
    private int code;
    private List<DetailsBean> details;

    public int getCode() {
        return code;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    /** One line of the invoice. */
    public static class DetailsBean {
        private String description;
        private String quantity;
        private String amount;

        public String getDescription() {
            return description;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getAmount() {
            return amount;
        }
    }
}
