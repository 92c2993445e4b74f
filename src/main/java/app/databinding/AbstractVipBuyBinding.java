/*
 * Base binding for the VIP purchase screen that gives direct references to its button, guidelines,
 * icons, texts and the included navigation bar binding. The constructor stores the views in
 * parameter order and registers the toolbar binding as a child. The label and enabled values are
 * held in mLabel and mEnabled, and a concrete subclass implements their setters.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the VIP purchase screen and two bindable values, label and enabled, which are
 * set through the abstract setters.
 */
public abstract class AbstractVipBuyBinding extends ViewDataBinding {
    /**
     * Each view field is declared non-null, so callers use it without a null check. The mark is
     * only an annotation, and nothing here checks it at runtime.
     */
    @androidx.annotation.NonNull
    public final android.widget.Button actionButton;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Guideline topGuideline;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Guideline startGuideline;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Guideline endGuideline;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Guideline bottomGuideline;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Guideline centerGuideline;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout formLayout;
    @androidx.annotation.NonNull
    public final android.widget.ImageView iconTop;
    @androidx.annotation.NonNull
    public final android.widget.ImageView iconStart;
    @androidx.annotation.NonNull
    public final android.widget.ImageView iconEnd;
    /**
     * toolbar is a nested binding for an included layout, not a view.
     */
    @androidx.annotation.NonNull
    public final AbstractNavigationBarBinding toolbar;
    @androidx.annotation.NonNull
    public final android.widget.TextView titleText;
    @androidx.annotation.NonNull
    public final android.widget.TextView subtitleText;
    @androidx.annotation.NonNull
    public final android.widget.TextView hintText;
    @androidx.annotation.NonNull
    public final android.widget.TextView valueText;
    /**
     * Starts null; no default label is set here.
     */
    public String mLabel;
    /**
     * Boxed Boolean, so null is a possible value distinct from false.
     */
    public Boolean mEnabled;
    /**
     * Arguments are positional. The five Guideline parameters share a type, so swapping two
     * compiles but binds the wrong guideline.
     */
    public AbstractVipBuyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button actionButton, androidx.constraintlayout.widget.Guideline topGuideline, 
        androidx.constraintlayout.widget.Guideline startGuideline, androidx.constraintlayout.widget.Guideline endGuideline, 
        androidx.constraintlayout.widget.Guideline bottomGuideline, androidx.constraintlayout.widget.Guideline centerGuideline, 
        androidx.constraintlayout.widget.ConstraintLayout formLayout, android.widget.ImageView iconTop, 
        android.widget.ImageView iconStart, android.widget.ImageView iconEnd, 
        AbstractNavigationBarBinding toolbar, android.widget.TextView titleText, 
        android.widget.TextView subtitleText, android.widget.TextView hintText, android.widget.TextView valueText) {
        // Passes the component, root and observed-field count to ViewDataBinding before any view
        // field is set.
        super(_bindingComponent, _root, _localFieldCount);
        // Fields are assigned one to one from the parameters, with no checks.
        this.actionButton = actionButton;
        this.topGuideline = topGuideline;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.bottomGuideline = bottomGuideline;
        this.centerGuideline = centerGuideline;
        this.formLayout = formLayout;
        this.iconTop = iconTop;
        this.iconStart = iconStart;
        this.iconEnd = iconEnd;
        this.toolbar = toolbar;
        // Registers toolbar as a contained binding, so running this binding's pending bindings
        // also runs the toolbar's.
        setContainedBinding(toolbar);
        // The four TextViews come after the toolbar in the parameter list, so their positions
        // shift if a parameter is added before them.
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
        this.valueText = valueText;
    }
    /**
     * Nullable: null is accepted for the label.
     */
    public abstract void setLabel(@androidx.annotation.Nullable String label);
    /**
     * Takes a boxed Boolean to match mEnabled, so a null argument reaches the subclass unchanged.
     */
    public abstract void setEnabled(@androidx.annotation.Nullable Boolean enabled);
}
