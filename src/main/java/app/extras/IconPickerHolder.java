/*
 * Builds the icon picker for a KindDialog, creating the dialog from the KindDialog's context and
 * loading its layout in the constructor. All ten icon views are wired to one shared
 * IconPickListener, which receives this holder and so reaches kindDialog and dialog. Nothing
 * appears until show() is called.
 */
package app.extras;

import android.app.Dialog;
import android.view.View;

import com.lib.valneria.R;

/**
 * The icon choice of a KindDialog: a dialog of ten icons (i1 to i9 and i99), each handled by
 * IconPickListener.
 */
public class IconPickerHolder {

    public KindDialog kindDialog;
    public final Dialog dialog;
    public final View[] icons = new View[10];

    public IconPickerHolder(KindDialog kindDialog) {
        this.kindDialog = kindDialog;
        dialog = new Dialog(kindDialog.context);
        dialog.setTitle(R.string.kind_dlg_icon);
        dialog.setContentView(R.layout.dialog_icon_picker);
        int[] ids = {R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4, R.id.icon5,
                R.id.icon6, R.id.icon7, R.id.icon8, R.id.icon9, R.id.icon99};
        IconPickListener listener = new IconPickListener(this);
        for (int i = 0; i < ids.length; i++) {
            // icons follows the order of ids, so icons[9] holds icon99.
            icons[i] = dialog.findViewById(ids[i]);
            icons[i].setOnClickListener(listener);
        }
    }

    public void show() {
        dialog.show();
    }
}
