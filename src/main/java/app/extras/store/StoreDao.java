/*
 * Builds the store and payment-method pick lists from string-array resources and turns a saved
 * name back into a spinner position. findStoreIndex and findPayIndex rebuild their list on every
 * call, so an index always refers to the current resource order.
 */
package app.extras.store;

import android.content.Context;

import com.lib.valneria.App;
import com.lib.valneria.R;

import java.util.ArrayList;
import java.util.Arrays;

import app.model.store.StoreGroup;

/**
 * The preset stores and payment methods a member can pick on the expense form. The same store list
 * serves every kind and sub-kind; its last entry stands for "no particular store".
 */
public class StoreDao {
    public static StoreGroup getStoreGroup(Context context, int kindId, int subKindNo) {
        StoreGroup group = new StoreGroup();
        // Arrays.asList gives a fixed-size view; copying it into an ArrayList gives each group its
        // own list that callers can add to or remove from.
        group.stores = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.store_presets)));
        return group;
    }

    /** Position of the store in its group, or 0 when it is not listed. */
    public static int findStoreIndex(Context context, int kindId, int subKindNo, String storeName) {
        return Math.max(0, getStoreGroup(context, kindId, subKindNo).stores.indexOf(storeName));
    }

    /** Position of the payment method, or 0 when it is not listed. */
    public static int findPayIndex(String pay) {
        return Math.max(0, getPayMethods().indexOf(pay));
    }

    public static ArrayList<String> getPayMethods() {
        // Reads resources through the App instance, so callers need no Context to get the payment
        // list.
        return new ArrayList<>(Arrays.asList(App.getInstance().getResources().getStringArray(R.array.pay_presets)));
    }
}
