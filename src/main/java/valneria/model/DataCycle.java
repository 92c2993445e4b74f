/*
 * A plain data holder of public fields with no logic of its own besides the cloning hook; money,
 * dates and rate are kept as text and the kind, sub-kind, accounts and item are referenced by
 * integer id.
 */
package valneria.model;

/**
 * A recurring entry or a template, stored as JSON in the preferences. Icon, SubKindTitle,
 * AccountTitle and AccountDestTitle are filled for display only.
 */
public class DataCycle implements Cloneable {
    public int ID;
    public String Name;
    public String Money;
    public String Date;
    public String EndDate;
    /** Frequency: 0 daily, 1 monthly, 2 weekly, 3 yearly. */
    public int Cycle;
    public int KindID;
    public int SubKindID;
    public int AccountID;
    /** Destination account of a transfer. */
    public int AccountDestID;
    public int ItemID;
    public String Remark;
    /** 1 expense, 2 income, 3 transfer. */
    public int Type;
    public String PhotoPath;
    public String LatLng;
    public String Address;
    public String Invoice;
    public String Rate;
    public String LastUpdateDate;
    public int Order;
    /** Store title. */
    public String rev5;
    /** Payment title. */
    public String rev6;
    public String Icon;
    public String SubKindTitle;
    public String AccountTitle;
    public String AccountDestTitle;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
