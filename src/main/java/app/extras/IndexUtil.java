/*
 * Linear search over DataBase rows comparing each row's ID field.
 */
package app.extras;

import java.util.List;

import valneria.model.DataBase;

public class IndexUtil {

    /** Position of the first element with this ID; -1 when none has it. */
    public static int indexOfId(List<? extends DataBase> list, int id) {
        // An empty list skips the loop and returns -1; with duplicate IDs the lowest index wins.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).ID == id) return i;
        }
        return -1;
    }
}
