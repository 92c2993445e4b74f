/*
 * Shows a bottom sheet with six grid items and a cancel text, and reports which item was tapped as
 * its position in itemIds. One click handler serves every view: it maps the view ID to an index,
 * calls the listener for a grid item, and dismisses the sheet in every case. A
 * LayoutHeightListener keeps the grid container at half the screen height.
 */
package app.extras;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lib.valneria.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ReportPickerDialog implements View.OnClickListener {

    /**
     * Order matters: the position of an ID here is the index passed to onItemPicked, from 0 to 5.
     */
    public int itemIds[] = {R.id.grid_item1, R.id.grid_item2, R.id.grid_item3,
            R.id.grid_item4, R.id.grid_item5, R.id.grid_item6};
    public BottomSheetDialog dialog = null;
    public OnItemPickedListener listener = null;

    public void show(Activity activity, OnItemPickedListener listener) {
        this.listener = listener;

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_report_picker, null);
        view.findViewById(R.id.text_cancel).setOnClickListener(this);
        for (int itemId : itemIds) {
            view.findViewById(itemId).setOnClickListener(this);
        }
        ConstraintLayout layout = view.findViewById(R.id.group_view);
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener(this, layout, activity));
        dialog = new BottomSheetDialog(activity);
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The cancel text and any unlisted view keep index -1, so they only dismiss the sheet.
        int id = v.getId(), index = -1;
        for (int i = 0; i < itemIds.length; i++) {
            if (id == itemIds[i]) index = i;
        }

        if (index >= 0 && listener != null) {
            listener.onItemPicked(index);
        }

        // dialog is assigned in show, so onClick depends on show having run first.
        dialog.dismiss();
    }

    public interface OnItemPickedListener {
        void onItemPicked(int index);
    }
}
