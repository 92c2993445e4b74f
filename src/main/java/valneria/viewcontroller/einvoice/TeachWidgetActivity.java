/*
 * Shows a fixed widget tutorial layout, and its only code is a back action that calls
 * main.handleBack and then finishes.
 */
package valneria.viewcontroller.einvoice;

import android.os.Bundle;

import butterknife.ButterKnife;

import app.base.BaseActivity;

import com.lib.valneria.R;
import com.lib.valneria.main;

public class TeachWidgetActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_widget);
        // No fields are bound; the generated binding only attaches the back button listener.
        ButterKnife.bind(this);
    }

    public void onViewClicked() {
        main.handleBack(this);
        finish();
    }
}
