/*
 * Back-button listener for the exchange-rate page; each debounced click is handed to
 * ExchangeRateActivity.onClickFinish.
 */
package app.listener.click;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.openbank.ExchangeRateActivity;
import valneria.viewcontroller.openbank.ExchangeRateActivity_ViewBinding;

/**
 * Debounced back button of the exchange-rate page.
 */
public class ExchangeRateBackClickListener extends DebouncingOnClickListener {
    public final ExchangeRateActivity_ViewBinding binding;
    public final ExchangeRateActivity activity;

    public ExchangeRateBackClickListener(ExchangeRateActivity_ViewBinding binding, ExchangeRateActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // The tapped view is passed on unchanged; quick repeats never get here, so onClickFinish
        // runs once per burst of taps.
        activity.onClickFinish(view);
    }
}
