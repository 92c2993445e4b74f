/*
 * Gson maps the reply's code and details keys onto the private fields, and each details element
 * onto a DetailsBean whose public fields are named like the reply's keys; details stays null when
 * the reply lacks that key.
 */
package valneria.model.einvoice;

import java.util.List;

/** Gson bean of the e-invoice carrier list reply (action carrierInvChk). */
public class EInvoiceListBean {
    private int code;
    private List<DetailsBean> details;

    public int getCode() {
        return code;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    /** One invoice of the list; invDate is "yyyy/MM/dd" and amount is integer text. */
    public static class DetailsBean {
        public String invNum;
        public String invDate;
        public String cardType;
        public String cardNo;
        public String sellerBan;
        public String sellerName;
        public String sellerAddress;
        public String amount;
        public String randomNumber;
    }
}
