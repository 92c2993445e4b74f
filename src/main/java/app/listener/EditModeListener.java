/*
 * Callback through which a list is switched between its EEditMode row layouts.
 */
package app.listener;

import valneria.enums.EEditMode;

/**
 * A list whose rows are drawn for normal use or for editing.
 */
public interface EditModeListener {
    void setMode(EEditMode mode);
}
