/*
 * Carries one e-invoice from a carrier-list entry toward the member server. fromDetails copies the
 * list fields and fills the server-side names from those same values. The card, remark and detail
 * fields are left null for later code to set.
 */
package app.model.invoice;

import valneria.model.einvoice.EInvoiceListBean;

/**
 * One e-invoice: its carrier-list data, the request data for its details, and what goes to the
 * member server (raw, invoiceNumber, barcode, verifyCode, and detailJson as details).
 */
public class BarcodeRequest {
    public String invNum;
    /** "yyyy/MM/dd". */
    public String invDate;
    /** Integer text. */
    public String amount;
    public String randomNumber;
    public String sellerBan;
    public String sellerName;
    public String sellerAddress;
    public String carrierType;
    public String carrierId;
    public String cardType;
    public String cardNo;
    public String cardEncrypt;
    public String remark;
    public String detailJson;
    /**
     * Starts as an empty string rather than null.
     */
    public String barcode = "";
    public String raw;
    public String invoiceNumber;
    public String verifyCode;

    /** One invoice of a carrier list, with its card as the carrier. */
    public static BarcodeRequest fromDetails(EInvoiceListBean.DetailsBean item) {
        BarcodeRequest request = new BarcodeRequest();
        request.invNum = item.invNum;
        request.invDate = item.invDate;
        request.amount = item.amount;
        request.randomNumber = item.randomNumber;
        request.sellerBan = item.sellerBan;
        request.sellerName = item.sellerName;
        request.sellerAddress = item.sellerAddress;
        // The card's type and number become the carrier's type and id.
        request.carrierType = item.cardType;
        request.carrierId = item.cardNo;
        // raw and invoiceNumber both take the invoice number, and verifyCode takes the random
        // number.
        request.raw = item.invNum;
        request.invoiceNumber = item.invNum;
        request.verifyCode = item.randomNumber;
        return request;
    }
}
