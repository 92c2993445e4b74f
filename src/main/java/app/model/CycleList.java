/*
 * Wraps the recurring entries so the list is stored as one JSON object; it starts as an empty
 * list.
 */
package app.model;

import java.util.ArrayList;

import valneria.model.DataCycle;

/** Recurring entries or templates, stored as JSON in the preferences. */
public class CycleList {
    public ArrayList<DataCycle> cycles = new ArrayList<>();
}
