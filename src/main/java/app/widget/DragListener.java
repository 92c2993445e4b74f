/*
 * Callback contract for dragging a list row: called once at start, repeatedly while moving and
 * once at stop.
 */
package app.widget;

import android.view.View;
import android.widget.ListView;

/**
 * Follows a row dragged in a DragNDropListView: its start, each move (x, y in the list) and its stop.
 */
public interface DragListener {
    void onDrag(int x, int y, ListView listView);

    void onStartDrag(View itemView);

    void onStopDrag(View itemView);
}
