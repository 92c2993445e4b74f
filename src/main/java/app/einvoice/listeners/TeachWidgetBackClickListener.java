/*
 * Relays debounced back-button clicks on the teach-widget screen to the activity's no-argument
 * onViewClicked, so that handler cannot learn which view fired.
 */
package app.einvoice.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.einvoice.TeachWidgetActivity;
import valneria.viewcontroller.einvoice.TeachWidgetActivity_ViewBinding;

/**
 * Forwards a click on btn_back to the teach-widget activity.
 */
public class TeachWidgetBackClickListener extends DebouncingOnClickListener {

    /**
     * Stored with the activity but never read; doClick only needs the activity.
     */
    public final TeachWidgetActivity_ViewBinding binding;
    public final TeachWidgetActivity activity;

    public TeachWidgetBackClickListener(TeachWidgetActivity_ViewBinding binding, TeachWidgetActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The view is not passed on; onViewClicked takes no arguments here.
        activity.onViewClicked();
    }
}
