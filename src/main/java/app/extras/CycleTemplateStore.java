/*
 * Keeps a list of DataCycle entries as one JSON string in preferences under "TempletDatas", parsed
 * and rewritten whole with Gson on every call. Each method reads the stored text and turns a null
 * parse result into a new CycleList. It then sorts, searches, edits or appends entries by ID, and
 * the write methods serialize the whole list back. No state is held between calls, so each save
 * starts from the latest stored list.
 */
package app.extras;

import android.content.Context;

import app.model.CycleList;
import app.util.AppPrefs;

import valneria.model.DataCycle;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

public class CycleTemplateStore {
    public static ArrayList<DataCycle> loadCycles(Context context) {
        Gson parser = new Gson();
        String tempJson = AppPrefs.getString(context, "TempletDatas", "");
        try {
            CycleList templates = parser.fromJson(tempJson, CycleList.class);

            if (templates == null) {
                templates = new CycleList();
            }
            // Orders by Type ascending and, within one Type, by Order descending; for example Type
            // 1/Order 2, Type 1/Order 5 and Type 0/Order 9 sort to 0/9, 1/5, 1/2.
            Collections.sort(templates.cycles, (a, b) -> {
                if (a.Type < b.Type) {
                    return -1;
                }
                if (a.Type == b.Type) {
                    return b.Order - a.Order;
                }

                return 1;
            });

            return templates.cycles;
        } catch (IllegalArgumentException e) {
            return new CycleList().cycles;
        }
    }

    public boolean deleteCycle(Context context, int cycleId) {
        Gson parser = new Gson();
        String tempJson = AppPrefs.getString(context, "TempletDatas", "");
        try {
            CycleList templates = parser.fromJson(tempJson, CycleList.class);

            if (templates == null) {
                templates = new CycleList();
            }
            // Entries whose ID matches are removed. The list is written back and true is returned
            // even when nothing matched.
            for (int i = 0; i < templates.cycles.size(); i++) {
                if (templates.cycles.get(i).ID == cycleId) {
                    templates.cycles.remove(i);
                }
            }
            AppPrefs.putString(context, "TempletDatas", parser.toJson(templates));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns one more than the highest stored ID, with a floor of 1: IDs 3 and 7 give 8, an empty
     * list gives 2, and a parse failure gives 1.
     */
    public static int nextCycleId(Context context) {
        Gson parser = new Gson();
        String tempJson = AppPrefs.getString(context, "TempletDatas", "");
        int newId = 1;
        try {
            CycleList templates = parser.fromJson(tempJson, CycleList.class);

            if (templates == null) {
                templates = new CycleList();
            }
            for (DataCycle cycle : templates.cycles) {
                if (cycle.ID > newId) {
                    newId = cycle.ID;
                }
            }
        } catch (Exception e) {
            return 1;
        }
        return newId + 1;
    }

    /**
     * With addNew the cycle is appended without checking for an existing ID. Otherwise the first
     * entry with the same ID is replaced, and if none matches nothing is written and false is
     * returned. Parse failures are not caught here.
     */
    public boolean saveCycle(Context context, DataCycle cycle, boolean addNew) {
        Gson parser = new Gson();
        String tempJson = AppPrefs.getString(context, "TempletDatas", "");
        boolean isOK = true;

        CycleList cycleList = parser.fromJson(tempJson, CycleList.class);
        if (cycleList == null) {
            cycleList = new CycleList();
        }
        if (!addNew) {
            isOK = false;
            for (int i = 0; i < cycleList.cycles.size(); i++) {
                if (cycleList.cycles.get(i).ID == cycle.ID) {
                    cycleList.cycles.set(i, cycle);
                    isOK = true;
                    break;
                }
            }
        } else {
            cycleList.cycles.add(cycle);
        }

        if (isOK) {
            AppPrefs.putString(context, "TempletDatas", parser.toJson(cycleList));
        }
        return isOK;
    }

    /**
     * Returns the first entry with the given ID, or null when none matches or the stored text
     * fails to parse.
     */
    public DataCycle findCycle(Context context, int id) {
        Gson parser = new Gson();
        String tempJson = AppPrefs.getString(context, "TempletDatas", "");

        try {
            CycleList templates = parser.fromJson(tempJson, CycleList.class);

            if (templates == null) {
                templates = new CycleList();
            }
            for (DataCycle cycle : templates.cycles) {
                if (cycle.ID == id) {
                    return cycle;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
