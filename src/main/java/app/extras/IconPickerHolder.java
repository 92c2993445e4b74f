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
    private final Dialog dialog;
    private final View[] icons = new View[10];

    public IconPickerHolder(KindDialog kindDialog) {
        this.kindDialog = kindDialog;
        dialog = new Dialog(kindDialog.context);
        dialog.setTitle(R.string.kind_dlg_icon);
        dialog.setContentView(R.layout.dialog_icon_picker);
        int[] ids = {R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4, R.id.icon5,
                R.id.icon6, R.id.icon7, R.id.icon8, R.id.icon9, R.id.icon99};
        IconPickListener listener = new IconPickListener(this);
        for (int i = 0; i < ids.length; i++) {
            icons[i] = dialog.findViewById(ids[i]);
            icons[i].setOnClickListener(listener);
        }
    }

    public void show() {
        dialog.show();
    }

    public static View icon1(IconPickerHolder holder) { return holder.icons[0]; }

    public static View icon2(IconPickerHolder holder) { return holder.icons[1]; }

    public static View icon3(IconPickerHolder holder) { return holder.icons[2]; }

    public static View icon4(IconPickerHolder holder) { return holder.icons[3]; }

    public static View icon5(IconPickerHolder holder) { return holder.icons[4]; }

    public static View icon6(IconPickerHolder holder) { return holder.icons[5]; }

    public static View icon7(IconPickerHolder holder) { return holder.icons[6]; }

    public static View icon8(IconPickerHolder holder) { return holder.icons[7]; }

    public static View icon9(IconPickerHolder holder) { return holder.icons[8]; }

    public static View icon99(IconPickerHolder holder) { return holder.icons[9]; }

    public static Dialog dialog(IconPickerHolder holder) {
        return holder.dialog;
    }
}
