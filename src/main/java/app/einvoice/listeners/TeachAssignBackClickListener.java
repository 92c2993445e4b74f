/*
 * Relays debounced back-button clicks on the teach-assign screen to the activity's no-argument
 * onViewClicked, so that handler cannot learn which view fired.
 */
package app.einvoice.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.einvoice.TeachAssignActivity;
import valneria.viewcontroller.einvoice.TeachAssignActivity_ViewBinding;

/**
 * Forwards a click on btn_back to the teach-assign activity.
 */
public class TeachAssignBackClickListener extends DebouncingOnClickListener {

    /**
     * Stored with the activity but never read; doClick only needs the activity.
     */
    public final TeachAssignActivity_ViewBinding binding;
    public final TeachAssignActivity activity;

    public TeachAssignBackClickListener(TeachAssignActivity_ViewBinding binding, TeachAssignActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The view is not passed on; onViewClicked takes no arguments here.
        activity.onViewClicked();
    }
}
