/*
 * Implements drag-to-reorder as a small state machine over dragPosition. A touch-down on a row
 * while dragging is enabled claims the gesture and records that row, moves are forwarded to the
 * DragListener, and lifting the finger reports the move and resets the state. stopDrag is the
 * single reset path, used on lift, on cancel and when dragging is turned off.
 */
package valneria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.listener.ItemMoveListener;
import app.widget.DragListener;

/**
 * A ListView whose rows can be dragged onto another row while dragging is enabled. The drop is
 * reported to the ItemMoveListener as (drag position, drop position).
 */
public class DragNDropListView extends ListView {

    private boolean dragEnable = false;
    /**
     * Adapter position of the row being dragged; INVALID_POSITION whenever no drag is active.
     */
    private int dragPosition = AdapterView.INVALID_POSITION;
    private View dragView;
    private ItemMoveListener itemMoveListener;
    private DragListener dragListener;

    public DragNDropListView(Context context) {
        super(context);
    }

    public DragNDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragNDropListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDragEnable(boolean enable) {
        dragEnable = enable;
        if (!enable)
            stopDrag();
    }

    public boolean isDragEnable() {
        return dragEnable;
    }

    public void setItemMoveListener(ItemMoveListener listener) {
        itemMoveListener = listener;
    }

    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragEnable && ev.getAction() == MotionEvent.ACTION_DOWN) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (position != AdapterView.INVALID_POSITION) {
                dragPosition = position;
                // getChildAt takes an index among the visible children, so the adapter position is
                // offset by the first visible one; position 12 with row 10 at the top is child 2.
                dragView = getChildAt(position - getFirstVisiblePosition());
                if (dragListener != null && dragView != null)
                    dragListener.onStartDrag(dragView);
                // Returning true intercepts the whole gesture, so the following events come to
                // onTouchEvent here instead of going to the row.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without an active drag the list scrolls and clicks as usual.
        if (!dragEnable || dragPosition == AdapterView.INVALID_POSITION)
            return super.onTouchEvent(ev);

        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (dragListener != null)
                    dragListener.onDrag(x, y, this);
                break;
            case MotionEvent.ACTION_UP: {
                int from = dragPosition;
                // The drop row is read before stopDrag clears dragPosition; lifting outside any
                // row, or on the starting row, reports nothing.
                int to = pointToPosition(x, y);
                stopDrag();
                if (to != AdapterView.INVALID_POSITION && to != from && itemMoveListener != null) {
                    itemMoveListener.onItemMove(from, to);
                    // Redraws the rows after the listener has reordered its data.
                    invalidateViews();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
        // Consuming every event of the drag keeps the list from scrolling meanwhile.
        return true;
    }

    private void stopDrag() {
        if (dragListener != null && dragView != null)
            dragListener.onStopDrag(dragView);
        dragView = null;
        dragPosition = AdapterView.INVALID_POSITION;
    }
}
