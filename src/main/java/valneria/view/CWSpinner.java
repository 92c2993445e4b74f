/*
 * Replaces the platform spinner's popup and its layout-delayed selection callback. performClick
 * builds the choice list from the adapter, plus the add row when hasAddEntry allows it, and routes
 * a pick either to selectPosition or to the add listener. selectPosition and
 * setSelectionWithNoCallback share reportedPosition, the last row the listener saw, which
 * setAdapter resets.
 */
package valneria.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;
import android.widget.Spinner;

import cycle.ui.CwSpinnerAdapter;

/**
 * A spinner that shows its choices in a dialog with a title and, when enabled, a last "add"
 * entry that is handed to the OnAddClickListener.
 *
 * The item-selected listener is called at once, not on the next layout: setSelection and
 * selectPosition(.., true) call it when the position differs from the last one reported (after a
 * new adapter, the first selection is always reported); setSelectionWithNoCallback never calls it.
 * Positions outside the adapter are ignored; getSelectedItemPosition is -1 while nothing is selected.
 */
public class CWSpinner extends Spinner {

    /** Told when the "add" entry of the choice dialog is picked. */
    public interface OnAddClickListener {
        void onAddClick(CWSpinner spinner);
    }

    private OnItemSelectedListener selectedListener;
    private OnAddClickListener addClickListener;
    private String dialogTitle;
    private String addText;
    private boolean showAdd = true;
    /**
     * Last position handed to the listener, or INVALID_POSITION; comparing against it suppresses a
     * repeat callback for the same row.
     */
    private int reportedPosition = AdapterView.INVALID_POSITION;

    public CWSpinner(Context context) {
        super(context);
    }

    public CWSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CWSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);
        // Reset so that the first selection on the new adapter is reported even when it has the
        // same index as before, for example row 0 on both the old and the new adapter.
        reportedPosition = AdapterView.INVALID_POSITION;
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        // Kept here, not in AdapterView, so that the callback never comes late from a layout pass.
        selectedListener = listener;
    }

    public void setOnAddClickListener(OnAddClickListener listener) {
        addClickListener = listener;
    }

    public void setDialogTexts(String title, String addText) {
        this.dialogTitle = title;
        this.addText = addText;
    }

    public void setShowAdd(boolean showAdd) {
        this.showAdd = showAdd;
    }

    @Override
    public void setSelection(int position) {
        selectPosition(position, true);
    }

    public void setSelectionWithNoCallback(int position) {
        if (isValid(position)) {
            super.setSelection(position);
            // Recording the row means a later setSelection to this same row stays silent, while
            // any other row is still reported.
            reportedPosition = position;
        }
    }

    public void selectPosition(int position, boolean notify) {
        if (!isValid(position))
            return;
        super.setSelection(position);
        // With 2 reported, selecting 2 again gives no callback, while selecting 3 sets
        // reportedPosition to 3 and passes 3 with the adapter's id for it; the position is
        // recorded even when no listener is set.
        if (notify && position != reportedPosition) {
            reportedPosition = position;
            if (selectedListener != null)
                selectedListener.onItemSelected(this, getSelectedView(), position, getAdapter().getItemId(position));
        }
    }

    /** The title of the selected row, or "" when nothing is selected. */
    public String getSelectedTitle() {
        int position = getSelectedItemPosition();
        if (!isValid(position))
            return "";
        // A CwSpinnerAdapter supplies its own row title; any other adapter falls back to the
        // item's toString.
        if (getAdapter() instanceof CwSpinnerAdapter)
            return ((CwSpinnerAdapter) getAdapter()).getTitle(position);
        Object item = getAdapter().getItem(position);
        return item == null ? "" : item.toString();
    }

    private boolean isValid(int position) {
        return getAdapter() != null && position >= 0 && position < getAdapter().getCount();
    }

    private boolean hasAddEntry() {
        // The add row needs all four conditions, so the dialog's click handler can call
        // addClickListener without a null check.
        return showAdd && addText != null && addText.length() > 0 && addClickListener != null;
    }

    @Override
    public boolean performClick() {
        // A null adapter gives no rows, so the dialog may show only the add row or nothing at all.
        final int count = getAdapter() == null ? 0 : getAdapter().getCount();
        final boolean withAdd = hasAddEntry();
        // The add row, when present, takes index count, one past the last adapter row; 3 rows make
        // an array of length 4 with the add row at index 3.
        CharSequence[] choices = new CharSequence[count + (withAdd ? 1 : 0)];
        for (int i = 0; i < count; i++) {
            if (getAdapter() instanceof CwSpinnerAdapter)
                choices[i] = ((CwSpinnerAdapter) getAdapter()).getTitle(i);
            else
                choices[i] = String.valueOf(getAdapter().getItem(i));
        }
        if (withAdd)
            choices[count] = addText;

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        if (dialogTitle != null && dialogTitle.length() > 0)
            builder.setTitle(dialogTitle);
        builder.setItems(choices, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                // Indexes below count are adapter rows; index count can only be the add row, which
                // exists only when withAdd held, so the listener was set when the dialog was
                // built.
                if (which < count)
                    selectPosition(which, true);
                else
                    addClickListener.onAddClick(CWSpinner.this);
            }
        });
        builder.show();
        // Returning true without calling the superclass keeps the platform dropdown from ever
        // opening.
        return true;
    }
}
