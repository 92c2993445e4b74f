/*
 * Delete-button listener for the expense manager screen; debounced clicks reach
 * ExpenseManagerActivity.onViewClicked together with the tapped view.
 */
package app.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.ExpenseManagerActivity;
import valneria.viewcontroller.ExpenseManagerActivity_ViewBinding;

/**
 * Debounced delete button of the expense manager screen; repeat taps are filtered by the base
 * class.
 */
public class ExpenseManagerDeleteClickListener extends DebouncingOnClickListener {
    public final ExpenseManagerActivity_ViewBinding binding;
    public final ExpenseManagerActivity activity;

    public ExpenseManagerDeleteClickListener(ExpenseManagerActivity_ViewBinding binding, ExpenseManagerActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * Because repeats are dropped before doClick, a double tap on delete calls onViewClicked once.
     */
    @Override
    public void doClick(View view) {
        // Forwarded unchanged to the activity's onViewClicked.
        activity.onViewClicked(view);
    }
}
