/*
 * Holds one list of store names, null if the JSON had none.
 */
package app.model.store;

import java.util.List;

/** The stores offered for one kind and sub-kind. */
public class StoreGroup {
    public List<String> stores;
}
