/*
 * Shows two help texts, built from HTML string resources with tappable links, and has a back
 * action that calls main.handleBack before finishing.
 */
package valneria.viewcontroller.einvoice;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.base.BaseActivity;

import com.lib.valneria.R;
import com.lib.valneria.main;

public class TeachAssignActivity extends BaseActivity {

    public TextView mTextMessage1;
    public TextView mTextMessage2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_assign);
        ButterKnife.bind(this);

        // Html.fromHtml turns the resource markup into styled text, including link spans.
        mTextMessage1.setText(Html.fromHtml(getString(R.string.str_teach_assign1)));
        mTextMessage2.setText(Html.fromHtml(getString(R.string.str_teach_assign2)));

        // Without LinkMovementMethod the link spans are drawn but do not respond to taps.
        mTextMessage1.setMovementMethod(LinkMovementMethod.getInstance());
        mTextMessage2.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * main.handleBack runs before finish, while the activity is still alive.
     */
    public void onViewClicked() {
        main.handleBack(this);
        finish();
    }
}
