/*
 * Handles taps in the icon picker. The tapped view is matched by identity against the holder's ten
 * icon views. The chosen icon's key and drawable are copied into the owning KindDialog, and then
 * the picker dialog closes. KindSaveListener later saves that key as the kind's picture.
 */
package app.extras;

import android.view.View;

import com.lib.valneria.R;
import com.lib.valneria.main;

public class IconPickListener implements View.OnClickListener {
    public final IconPickerHolder holder;

    public IconPickListener(IconPickerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard from the kind's name field.
        main.hideKeyboard(holder.kindDialog.nameInput);

        // Each slot maps to a fixed key; for example, icons[2] sets "i3".
        if (v == holder.icons[0]) {
            holder.kindDialog.icon = "i1";
            holder.kindDialog.iconView.setImageResource(R.drawable.i1);
        }
        if (v == holder.icons[1]) {
            holder.kindDialog.icon = "i2";
            holder.kindDialog.iconView.setImageResource(R.drawable.i2);
        }
        if (v == holder.icons[2]) {
            holder.kindDialog.icon = "i3";
            holder.kindDialog.iconView.setImageResource(R.drawable.i3);
        }
        if (v == holder.icons[3]) {
            holder.kindDialog.icon = "i4";
            holder.kindDialog.iconView.setImageResource(R.drawable.i4);
        }
        if (v == holder.icons[4]) {
            holder.kindDialog.icon = "i5";
            holder.kindDialog.iconView.setImageResource(R.drawable.i5);
        }
        if (v == holder.icons[5]) {
            holder.kindDialog.icon = "i6";
            holder.kindDialog.iconView.setImageResource(R.drawable.i6);
        }
        if (v == holder.icons[6]) {
            holder.kindDialog.icon = "i7";
            holder.kindDialog.iconView.setImageResource(R.drawable.i7);
        }
        if (v == holder.icons[7]) {
            holder.kindDialog.icon = "i8";
            holder.kindDialog.iconView.setImageResource(R.drawable.i8);
        }
        if (v == holder.icons[8]) {
            holder.kindDialog.icon = "i9";
            holder.kindDialog.iconView.setImageResource(R.drawable.i9);
        }
        // The tenth slot uses the key "i99" and its drawable.
        if (v == holder.icons[9]) {
            holder.kindDialog.icon = "i99";
            holder.kindDialog.iconView.setImageResource(R.drawable.i99);
        }
        // The picker closes on any tap. A view that matches no slot leaves the icon unchanged.
        holder.dialog.dismiss();
    }
}
