/*
 * Links an existing e-invoice mobile barcode. onViewClicked dispatches the buttons, and the bind
 * button runs verifyBarcode. verifyBarcode normalises the input, runs an invoice query through
 * EInvoiceHelper in verify mode, and on success lets the user choose an account before saving both
 * codes. The helper's callbacks are posted to the UI thread before any dialog is shown.
 * Registering a new barcode goes through EInvoiceRegisterActivity, and its RESULT_OK is passed
 * straight back to this activity's caller.
 */
package valneria.viewcontroller.einvoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lib.valneria.R;
import com.lib.valneria.main;

import java.util.HashMap;

import app.base.BaseActivity;
import app.util.AppPrefs;
import app.util.DialogUtil;
import valneria.helper.einvoice.EInvoiceHelper;

/**
 * Binds an existing mobile barcode: the barcode and its verify code are checked against the
 * carrier API (a one-day query in the verify mode), then the user chooses the account the carrier's
 * invoices go to, and both codes are stored. Finishes with RESULT_OK once bound.
 */
public class EInvoiceBindActivity extends BaseActivity {
    /**
     * Assigned by the ButterKnife binding in onCreate, as is mEditVerifyCode.
     */
    public EditText mEditBarcode;
    public EditText mEditVerifyCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_einvoice_bind);
        ButterKnife.bind(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful registration ends this screen; a cancelled one leaves it open.
        if (requestCode == EInvoiceNavigationActivity.REQUEST_BARCODE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    public void onViewClicked(View view) {
        // The keyboard is hidden before any button action, back included.
        AppPrefs.hideKeyboard(this);
        switch (view.getId()) {
            case R.id.btn_back:
                main.handleBack(this);
                finish();
                break;
            case R.id.btn_bind:
                verifyBarcode();
                break;
            case R.id.btn_faq:
                startActivity(new Intent(this, EInvoiceDescActivity.class));
                break;
            case R.id.text_register:
                // Started for a result so that a barcode registered there also finishes this
                // screen, through onActivityResult.
                startActivityForResult(new Intent(this, EInvoiceRegisterActivity.class),
                        EInvoiceNavigationActivity.REQUEST_BARCODE);
                break;
        }
    }

    public final void verifyBarcode() {
        // The barcode is trimmed and upper-cased, so lower-case input is sent in capitals; the
        // verify code is only trimmed.
        final String barcode = mEditBarcode.getText().toString().trim().toUpperCase();
        final String verifyCode = mEditVerifyCode.getText().toString().trim();
        // Both fields must be non-empty after trimming; otherwise an alert is shown and no request
        // is sent.
        if (AppPrefs.isEmpty(barcode) || AppPrefs.isEmpty(verifyCode)) {
            DialogUtil.showAlert(this, getString(R.string.alert_title), getString(R.string.einvoice_bind_empty));
            return;
        }
        HashMap<String, String> requestHashMap = new HashMap<>();
        requestHashMap.put("cardNo", barcode);
        requestHashMap.put("cardPass", verifyCode);
        requestHashMap.put("cardType", "3J0002");
        final EInvoiceHelper helper = new EInvoiceHelper(this);
        // The success callback receives the queried items, or null, and the error callback
        // receives a message; both are wrapped in runOnUiThread before showing dialogs or
        // finishing.
        helper.queryInvoiceList(this, requestHashMap, EInvoiceHelper.EInvoiceDataMode.EInvoiceVerifyBarcode,
                EInvoiceHelper.EInvoiceDateRangeMode.Normal,
                items -> runOnUiThread(() -> {
                    // Only null counts as failure; an empty list still goes on to the account
                    // choice.
                    if (items == null) {
                        DialogUtil.showAlert(this, getString(R.string.alert_title), getString(R.string.msg_err_openlink));
                    } else {
                        helper.showAccountChooser(this, chosen -> {
                            // The codes are stored only after an account is chosen; declining
                            // stores nothing and leaves the screen open.
                            if (chosen) {
                                EInvoiceHelper.setMobileCode(this, barcode);
                                EInvoiceHelper.setVerifyCode(this, verifyCode);
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        });
                    }
                }),
                message -> runOnUiThread(() ->
                        DialogUtil.showAlert(this, getString(R.string.alert_title), message)));
    }
}
