/*
 * Routes the e-invoice start screen's buttons. Register and bind are started for a result under
 * REQUEST_BARCODE, the help screen opens without one, and back goes through main.handleBack before
 * closing.
 */
package valneria.viewcontroller.einvoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.lib.valneria.R;
import com.lib.valneria.main;

import app.base.BaseActivity;

/**
 * Entry of the e-invoice part while no mobile barcode is bound: register a new barcode, bind an
 * existing one, or read the help. Finishes with RESULT_OK once a barcode has been bound.
 */
public class EInvoiceNavigationActivity extends BaseActivity {
    /**
     * The register screen and the bind screen both use this code, so a success from either one
     * reaches the same branch of onActivityResult.
     */
    public static final int REQUEST_BARCODE = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_einvoice_navigation);
        ButterKnife.bind(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions are needed: a cancel, or a result for any other request, leaves this
        // screen open so the user can pick again.
        if (requestCode == REQUEST_BARCODE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                main.handleBack(this);
                finish();
                break;
            case R.id.btn_register:
                startActivityForResult(new Intent(this, EInvoiceRegisterActivity.class), REQUEST_BARCODE);
                break;
            case R.id.btn_bind:
                startActivityForResult(new Intent(this, EInvoiceBindActivity.class), REQUEST_BARCODE);
                break;
            case R.id.btn_faq:
                // Plain startActivity: the help screen sends back no result, so returning from it
                // never closes this screen.
                startActivity(new Intent(this, EInvoiceDescActivity.class));
                break;
        }
    }
}
