package app.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.FamilyBookActivity;
import valneria.viewcontroller.FamilyBookActivity_ViewBinding;

/**
 * Second debounced handler for the family book screen, forwarding clicks to the activity.
 */
public class FamilyBookViewClickListener2 extends DebouncingOnClickListener {
    public final FamilyBookActivity_ViewBinding binding;
    public final FamilyBookActivity activity;

    public FamilyBookViewClickListener2(FamilyBookActivity_ViewBinding binding, FamilyBookActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // onViewClicked tells the views apart.
        activity.onViewClicked(view);
    }
}
