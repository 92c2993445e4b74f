/*
 * Adds a float budget and a sort order to the fields inherited from DataBase.
 */
package valneria.model;

/** A top-level expense or income kind (kind_table / in_kind_table). */
public class DataKind extends DataBase {
    /** Budget of the kind. */
    public float PreMoney;
    public int Order;
}
