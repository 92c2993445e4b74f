/*
 * Plain holder filled by callers through its public fields; only the currency goes in through a
 * setter, setRev2, and comes back out through getCurrency.
 */
package valneria.model;

/** An account (acc_table). Money, Rate and InitMoney are decimal text. */
public class DataAccount extends DataBase {
    /** Title followed by the rate and the balance, as shown in the spinner. */
    public String TitleMoney;
    public String Money;
    public String Rate;
    public String Remark;
    public int Order;
    public String InitMoney;
    public String CardNo;
    /** Column rev2 of acc_table: the account's currency code. */
    private String rev2;

    public void setRev2(String rev2) {
        this.rev2 = rev2;
    }

    /**
     * Null until setRev2 is called.
     */
    public String getCurrency() {
        return rev2;
    }
}
