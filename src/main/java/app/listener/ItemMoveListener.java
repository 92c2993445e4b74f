/*
 * Callback that receives a row's old and new list positions after a drag.
 */
package app.listener;

/**
 * Told by a DragNDropListView when a row is dragged from one position and dropped on another.
 */
public interface ItemMoveListener {
    void onItemMove(int dragPosition, int dropPosition);
}
