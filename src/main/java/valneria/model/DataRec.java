/*
 * Mirrors one rec_table row as public fields, with money, dates, rate and the invoice JSON held as
 * text, and the kind, sub-kind, account and item referenced by integer id.
 */
package valneria.model;

/** One record of rec_table. ID stays 0 when no row was found. */
public class DataRec {
    public int ID;
    public String Money;
    public String Date;
    public int KindID;
    public int SubKindID;
    public int AccountID;
    public String Remark;
    public int ItemID;
    public String CreateDate;
    /** 1 expense, 2 income, 3 transfer. */
    public int Type;
    public String PhotoPath;
    public String Invoice;
    public String LatLng;
    public String Address;
    public String InvoiceJson;
    /** Store title. */
    public String rev5;
    /** Payment title. */
    public String rev6;
    public String Rate;
}
