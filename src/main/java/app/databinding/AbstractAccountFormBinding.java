/*
 * Base binding that gives screen code direct, typed references to every input, icon, spinner and
 * label of the account form. A concrete subclass finds the views in the inflated layout and passes
 * them up, and the constructor stores each one in a final public field.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the account edit form. The constructor assigns its arguments by position, so
 * a subclass must pass six EditTexts, the icon, two Spinners and then seven TextViews in exactly
 * this order. Swapping two views of the same type still compiles but binds the wrong view.
 */
public abstract class AbstractAccountFormBinding extends ViewDataBinding {

    /**
     * Final and set once, so a binding never points at other views after construction.
     */
    public final EditText editCardNo;
    public final EditText editCardVerify;
    public final EditText editInit;
    public final EditText editRate;
    public final EditText editRemark;
    public final EditText editType;
    public final ImageView imgIcon;
    /**
     * Parameters and fields run in alphabetical order of their names, with spinnerCardType before
     * spinnerType, which makes the positional lists easy to match.
     */
    public final Spinner spinnerCardType;
    public final Spinner spinnerType;
    public final TextView titleCardNo;
    public final TextView titleCardVerify;
    public final TextView titleHint1;
    public final TextView titleInit;
    public final TextView titleRate;
    public final TextView titleRemark;
    public final TextView titleType;
    /**
     * localFieldCount goes straight to ViewDataBinding. A subclass that observes nothing passes 0.
     */
    public AbstractAccountFormBinding(Object bindingComponent, View root, int localFieldCount
        , final EditText editCardNo
        , final EditText editCardVerify
        , final EditText editInit
        , final EditText editRate
        , final EditText editRemark
        , final EditText editType
        , final ImageView imgIcon
        , final Spinner spinnerCardType
        , final Spinner spinnerType
        , final TextView titleCardNo
        , final TextView titleCardVerify
        , final TextView titleHint1
        , final TextView titleInit
        , final TextView titleRate
        , final TextView titleRemark
        , final TextView titleType
    ) {
        // Java requires this call first, so ViewDataBinding's constructor runs while the view
        // fields are still unset.
        super(bindingComponent, root, localFieldCount);
        // Each argument is stored as given, with no null check.
        this.editCardNo = editCardNo;
        this.editCardVerify = editCardVerify;
        this.editInit = editInit;
        this.editRate = editRate;
        this.editRemark = editRemark;
        this.editType = editType;
        this.imgIcon = imgIcon;
        this.spinnerCardType = spinnerCardType;
        this.spinnerType = spinnerType;
        this.titleCardNo = titleCardNo;
        this.titleCardVerify = titleCardVerify;
        this.titleHint1 = titleHint1;
        this.titleInit = titleInit;
        this.titleRate = titleRate;
        this.titleRemark = titleRemark;
        this.titleType = titleType;
    }
}
