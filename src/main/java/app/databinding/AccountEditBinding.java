/*
 * Declares the view holder for a form screen with back and save buttons, a type spinner and edit
 * fields for title, init, rate, remark and card number. It holds one public final reference per
 * widget, filled once in the constructor and never reassigned. No data is bound here, so text,
 * spinner choice and visibility are set by the code that reads these fields.
 * AccountEditBindingImpl decides how the views are located and runs the binding cycle.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AccountEditBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final android.widget.ImageButton btnBack;
    @androidx.annotation.NonNull
    public final android.widget.Button btnSave;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout cardNoLayout;
    @androidx.annotation.NonNull
    public final android.widget.EditText cardNoEdit;
    @androidx.annotation.NonNull
    public final android.widget.EditText initEdit;
    @androidx.annotation.NonNull
    public final android.widget.EditText rateEdit;
    @androidx.annotation.NonNull
    public final android.widget.EditText remarkEdit;
    @androidx.annotation.NonNull
    public final android.widget.EditText titleEdit;
    @androidx.annotation.NonNull
    public final android.widget.ImageView iconImage;
    @androidx.annotation.NonNull
    public final android.widget.ImageView rateCountryImage;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout listHeader;
    @androidx.annotation.NonNull
    public final android.widget.Spinner typeSpinner;
    @androidx.annotation.NonNull
    public final android.widget.TextView cardNoTitle;
    @androidx.annotation.NonNull
    public final android.widget.TextView initTitle;
    @androidx.annotation.NonNull
    public final android.widget.TextView rateTitle;
    @androidx.annotation.NonNull
    public final android.widget.TextView remarkTitle;
    @androidx.annotation.NonNull
    public final android.widget.TextView typeTitle;
    @androidx.annotation.NonNull
    public final android.widget.TextView rateBindText;
    @androidx.annotation.NonNull
    public final android.widget.TextView rateHintText;
    @androidx.annotation.NonNull
    public final android.widget.TextView rateUnbindText;
    @androidx.annotation.NonNull
    public final android.widget.TextView titleText;
    /**
     * titleTypeText holds the tv_title_type view, while typeTitle holds title_type and titleText
     * holds tv_title; check the id mapping in AccountEditBindingImpl before renaming either one.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView titleTypeText;
    public AccountEditBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton btnBack, android.widget.Button btnSave, 
        androidx.constraintlayout.widget.ConstraintLayout cardNoLayout, android.widget.EditText cardNoEdit, 
        android.widget.EditText initEdit, android.widget.EditText rateEdit, android.widget.EditText remarkEdit, 
        android.widget.EditText titleEdit, android.widget.ImageView iconImage, 
        android.widget.ImageView rateCountryImage, android.widget.RelativeLayout listHeader, 
        android.widget.Spinner typeSpinner, android.widget.TextView cardNoTitle, 
        android.widget.TextView initTitle, android.widget.TextView rateTitle, android.widget.TextView remarkTitle, 
        android.widget.TextView typeTitle, android.widget.TextView rateBindText, 
        android.widget.TextView rateHintText, android.widget.TextView rateUnbindText, 
        android.widget.TextView titleText, android.widget.TextView titleTypeText) {
        // super must run before the assignments; it records the root view and sizes the base
        // class's observer array from _localFieldCount.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.btnSave = btnSave;
        this.cardNoLayout = cardNoLayout;
        this.cardNoEdit = cardNoEdit;
        this.initEdit = initEdit;
        this.rateEdit = rateEdit;
        this.remarkEdit = remarkEdit;
        this.titleEdit = titleEdit;
        this.iconImage = iconImage;
        this.rateCountryImage = rateCountryImage;
        this.listHeader = listHeader;
        this.typeSpinner = typeSpinner;
        this.cardNoTitle = cardNoTitle;
        this.initTitle = initTitle;
        this.rateTitle = rateTitle;
        this.remarkTitle = remarkTitle;
        this.typeTitle = typeTitle;
        this.rateBindText = rateBindText;
        this.rateHintText = rateHintText;
        this.rateUnbindText = rateUnbindText;
        this.titleText = titleText;
        this.titleTypeText = titleTypeText;
    }

}
