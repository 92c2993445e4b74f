/*
 * Shows the mobile barcode FAQ and answers its clicks: a question view opens an alert with that
 * question and its answer, and any other click leaves the screen.
 */
package valneria.viewcontroller.einvoice;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.lib.valneria.R;
import com.lib.valneria.main;

import app.base.BaseActivity;
import app.util.DialogUtil;

/**
 * Help for the mobile barcode: each question opens its answer.
 */
public class EInvoiceDescActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_einvoice_desc);
        ButterKnife.bind(this);
    }

    public void onViewClicked(View view) {
        int[] questions = {R.id.text_faq_1, R.id.text_faq_2, R.id.text_faq_3, R.id.text_faq_4};
        // The position in questions picks the same index in both string arrays, e.g. text_faq_3
        // gives index 2, so both arrays need at least four entries in this order.
        for (int i = 0; i < questions.length; i++) {
            if (view.getId() == questions[i]) {
                DialogUtil.showAlert(this, getResources().getStringArray(R.array.einvoice_faq_questions)[i],
                        getResources().getStringArray(R.array.einvoice_faq_answers)[i]);
                return;
            }
        }
        main.handleBack(this);
        finish();
    }
}
