/*
 * Supplies the ids to query for each product type.
 */
package app.billing;

import java.util.Collections;
import java.util.List;

/**
 * The store product ids this app sells, by product type.
 */
public class ProductCatalog {

    public static List<String> getProductIds(String type) {
        // Only "subs" matches; any other type, null included, yields an empty list.
        if ("subs".equals(type)) {
            return Collections.singletonList("valneria_vip_monthly");
        }
        return Collections.emptyList();
    }
}
