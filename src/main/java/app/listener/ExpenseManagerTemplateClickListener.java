/*
 * Template-button listener for the expense manager screen; each click that passes the debounce is
 * forwarded to ExpenseManagerActivity.onViewClicked.
 */
package app.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.ExpenseManagerActivity;
import valneria.viewcontroller.ExpenseManagerActivity_ViewBinding;

/**
 * Debounced template button of the expense manager screen, forwarding each click to the activity.
 */
public class ExpenseManagerTemplateClickListener extends DebouncingOnClickListener {
    public final ExpenseManagerActivity_ViewBinding binding;
    public final ExpenseManagerActivity activity;

    /**
     * Both references are stored unchecked; a null activity would only fail when the first
     * accepted click calls onViewClicked.
     */
    public ExpenseManagerTemplateClickListener(ExpenseManagerActivity_ViewBinding binding, ExpenseManagerActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // onViewClicked decides the action for this view.
        activity.onViewClicked(view);
    }
}
