package app.einvoice.listeners;

import android.view.View;

import c.a.b_2;

import valneria.viewcontroller.einvoice.TeachWidgetActivity;
import valneria.viewcontroller.einvoice.TeachWidgetActivity_ViewBinding;

/**
 * Forwards a click to the teach-widget activity.
 */
public class TeachWidgetClickAction extends b_2 {

    public final TeachWidgetActivity_ViewBinding binding;
    public final TeachWidgetActivity activity;

    public TeachWidgetClickAction(TeachWidgetActivity_ViewBinding binding, TeachWidgetActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void a(View view) {
        // The view is not passed on; onViewClicked takes no arguments here.
        activity.onViewClicked();
    }
}
