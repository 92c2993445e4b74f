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
        main.hideKeyboard(holder.kindDialog.nameInput);

        if (v == IconPickerHolder.icon1(holder)) {
            holder.kindDialog.icon = "i1";
            holder.kindDialog.iconView.setImageResource(R.drawable.i1);
        }
        if (v == IconPickerHolder.icon2(holder)) {
            holder.kindDialog.icon = "i2";
            holder.kindDialog.iconView.setImageResource(R.drawable.i2);
        }
        if (v == IconPickerHolder.icon3(holder)) {
            holder.kindDialog.icon = "i3";
            holder.kindDialog.iconView.setImageResource(R.drawable.i3);
        }
        if (v == IconPickerHolder.icon4(holder)) {
            holder.kindDialog.icon = "i4";
            holder.kindDialog.iconView.setImageResource(R.drawable.i4);
        }
        if (v == IconPickerHolder.icon5(holder)) {
            holder.kindDialog.icon = "i5";
            holder.kindDialog.iconView.setImageResource(R.drawable.i5);
        }
        if (v == IconPickerHolder.icon6(holder)) {
            holder.kindDialog.icon = "i6";
            holder.kindDialog.iconView.setImageResource(R.drawable.i6);
        }
        if (v == IconPickerHolder.icon7(holder)) {
            holder.kindDialog.icon = "i7";
            holder.kindDialog.iconView.setImageResource(R.drawable.i7);
        }
        if (v == IconPickerHolder.icon8(holder)) {
            holder.kindDialog.icon = "i8";
            holder.kindDialog.iconView.setImageResource(R.drawable.i8);
        }
        if (v == IconPickerHolder.icon9(holder)) {
            holder.kindDialog.icon = "i9";
            holder.kindDialog.iconView.setImageResource(R.drawable.i9);
        }
        if (v == IconPickerHolder.icon99(holder)) {
            holder.kindDialog.icon = "i99";
            holder.kindDialog.iconView.setImageResource(R.drawable.i99);
        }
        IconPickerHolder.dialog(holder).dismiss();
    }
}
