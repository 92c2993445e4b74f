package app.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.ExpenseManagerActivity;
import valneria.viewcontroller.ExpenseManagerActivity_ViewBinding;

/**
 * Third debounced handler for the expense manager screen, forwarding each click to the activity.
 */
public class ExpenseManagerViewClickListener3 extends DebouncingOnClickListener {
    public final ExpenseManagerActivity_ViewBinding binding;
    public final ExpenseManagerActivity activity;

    public ExpenseManagerViewClickListener3(ExpenseManagerActivity_ViewBinding binding, ExpenseManagerActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // onViewClicked decides the action for this view.
        activity.onViewClicked(view);
    }
}
