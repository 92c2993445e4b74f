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
        main.hideKeyboard(KindDialog.getNameInput(holder.kindDialog));

        if (v == IconPickerHolder.icon1(holder)) {
            KindDialog.setIcon(holder.kindDialog, "i1");
            KindDialog.getIconView(holder.kindDialog).setImageResource(R.drawable.i1);
        }
        if (v == IconPickerHolder.icon2(holder)) {
            KindDialog.setIcon(holder.kindDialog, "i2");
            KindDialog.getIconView(holder.kindDialog).setImageResource(R.drawable.i2);
        }
        if (v == IconPickerHolder.icon3(holder)) {
            KindDialog.setIcon(holder.kindDialog, "i3");
            KindDialog.getIconView(holder.kindDialog).setImageResource(R.drawable.i3);
        }
        if (v == IconPickerHolder.icon4(holder)) {
            KindDialog.setIcon(holder.kindDialog, "i4");
            KindDialog.getIconView(holder.kindDialog).setImageResource(R.drawable.i4);
        }
        if (v == IconPickerHolder.icon5(holder)) {
            KindDialog.setIcon(holder.kindDialog, "i5");
            KindDialog.getIconView(holder.kindDialog).setImageResource(R.drawable.i5);
        }
        if (v == IconPickerHolder.icon6(holder)) {
            KindDialog.setIcon(holder.kindDialog, "i6");
            KindDialog.getIconView(holder.kindDialog).setImageResource(R.drawable.i6);
        }
        if (v == IconPickerHolder.icon7(holder)) {
            KindDialog.setIcon(holder.kindDialog, "i7");
            KindDialog.getIconView(holder.kindDialog).setImageResource(R.drawable.i7);
        }
        if (v == IconPickerHolder.icon8(holder)) {
            KindDialog.setIcon(holder.kindDialog, "i8");
            KindDialog.getIconView(holder.kindDialog).setImageResource(R.drawable.i8);
        }
        if (v == IconPickerHolder.icon9(holder)) {
            KindDialog.setIcon(holder.kindDialog, "i9");
            KindDialog.getIconView(holder.kindDialog).setImageResource(R.drawable.i9);
        }
        if (v == IconPickerHolder.icon99(holder)) {
            KindDialog.setIcon(holder.kindDialog, "i99");
            KindDialog.getIconView(holder.kindDialog).setImageResource(R.drawable.i99);
        }
        IconPickerHolder.dialog(holder).dismiss();
    }
}
