/*
 * Back-button listener for the expense manager screen; after the base class filters repeats,
 * doClick passes the view on to ExpenseManagerActivity.onViewClicked.
 */
package app.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.ExpenseManagerActivity;
import valneria.viewcontroller.ExpenseManagerActivity_ViewBinding;

/**
 * Butter Knife debounced back button of the expense manager screen; rapid repeat taps are
 * filtered before doClick.
 */
public class ExpenseManagerBackClickListener extends DebouncingOnClickListener {
    public final ExpenseManagerActivity_ViewBinding binding;
    public final ExpenseManagerActivity activity;

    public ExpenseManagerBackClickListener(ExpenseManagerActivity_ViewBinding binding, ExpenseManagerActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * The base class's shared enabled flag also blocks the screen's other debounced buttons until
     * its posted reset runs, so a back tap cannot be followed at once by a delete.
     */
    @Override
    public void doClick(View view) {
        // Every bound view goes to the activity's single onViewClicked.
        activity.onViewClicked(view);
    }
}
