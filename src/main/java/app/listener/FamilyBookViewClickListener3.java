package app.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.FamilyBookActivity;
import valneria.viewcontroller.FamilyBookActivity_ViewBinding;

/**
 * Third debounced handler for the family book screen, forwarding each click to the activity.
 */
public class FamilyBookViewClickListener3 extends DebouncingOnClickListener {
    public final FamilyBookActivity_ViewBinding binding;
    public final FamilyBookActivity activity;

    public FamilyBookViewClickListener3(FamilyBookActivity_ViewBinding binding, FamilyBookActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The activity tells the views apart.
        activity.onViewClicked(view);
    }
}
