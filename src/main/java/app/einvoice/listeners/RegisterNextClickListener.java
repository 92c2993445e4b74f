/*
 * Advances the three-step barcode registration in EInvoiceRegisterActivity when the next or
 * confirm button is pressed, re-checking input the text watchers already judged. Step 1 stores the
 * mobile number, step 2 stores the email and calls EInvoiceHelper.registerBarcode, and step 3
 * stores the verification code and calls bindBarcode. Each network reply arrives in a lambda that
 * updates the activity. The values kept on the activity carry across steps: step 2 sends the
 * mobile from step 1, and step 3 sends it again with the code.
 */
package app.einvoice.listeners;

import android.view.View;

import com.lib.valneria.R;

import valneria.helper.einvoice.EInvoiceHelper;
import valneria.viewcontroller.einvoice.EInvoiceRegisterActivity;

import app.util.AppLog;
import app.util.AppPrefs;
import app.util.DialogUtil;

public class RegisterNextClickListener implements View.OnClickListener {
  public final EInvoiceRegisterActivity activity;

  public RegisterNextClickListener(EInvoiceRegisterActivity activity) { this.activity = activity; }

  @Override
  public void onClick(View v) {
    // Steps: 1 takes the mobile number, 2 the email plus captcha, 3 the verification code plus
    // captcha.
    switch(activity.step) {
      case 1:
        if (AppPrefs.isValidMobile(activity.editInput.getText().toString())) {
          // Captured before showStep2, since editInput is the one field every step reads its value
          // from.
          activity.mobile = activity.editInput.getText().toString();
          activity.hideKeyboard();
          activity.showStep2();
          // State is saved only after step 2 is shown, so the saved step is the new one.
          activity.saveRegisterState();
        } else
          AppPrefs.showToast(activity, "請確認手機號碼輸入格式是否正確");
        break;
      case 2:
        // editInput now holds the email, because the same field carries each step's value.
        if (AppPrefs.isValidEmail(activity.editInput.getText().toString())) {
          activity.email = activity.editInput.getText().toString();
          // Current captcha code
          String captcha = activity.editCaptcha.getText().toString();
          // An empty captcha stops here, before any request is sent.
          if(captcha.isEmpty())
            AppPrefs.showToast(activity, "請輸入圖形驗證碼！");
          else {
            // Shown only on the path that sends a request, so every showProgress here is paired
            // with the dismissProgress at the start of the callback.
            activity.showProgress("正在向財政部申請手機條碼...");
            EInvoiceHelper apiHelper = new EInvoiceHelper(activity);
            apiHelper.registerBarcode(activity.mobile, activity.email, captcha, (success, error) -> {
              // The progress dialog is dismissed first, for every outcome.
              activity.dismissProgress();
              // For debug
              if (error != null)
                AppLog.log("API registerBarcode callback : " + error);
              // With no error object, code is "-1" and message is null, so a detail-less failure
              // only refreshes the captcha.
              String code = error != null ? error.get("statusCode").getAsString() : "-1";
              String message = error != null ? error.get("message").getAsString() : null;
              if (success) {
                activity.hideKeyboard();
                // hasRegistered is cleared before step 3 is shown and saved.
                activity.hasRegistered = false;
                activity.showStep3();
                // Saved after showStep3, so the stored step is 3, the same ordering step 1 uses.
                activity.saveRegisterState();
              } else if ((code.equals("403") || code.equals("406"))) {
                activity.sendEmailVerify();
              } else if (!AppPrefs.isEmpty(message)) {
                activity.showAlert(message);
                activity.refreshCaptcha();
              } else {
                activity.refreshCaptcha();
              }
            });
          }
        } else
          AppPrefs.showToast(activity, "請確認Email輸入格式是否正確");
        break;
      case 3:
        // The code needs at least 4 characters; shorter input is ignored without a message.
        if(activity.editInput.getText().toString().length() > 3) {
          activity.verifyCode = activity.editInput.getText().toString();
          // Current captcha code
          String captcha = activity.editCaptcha.getText().toString();
          if(captcha.isEmpty())
            AppPrefs.showToast(activity, "請輸入圖形驗證碼！");
          else {
            // Unlike registration, no progress dialog is shown while binding.
            EInvoiceHelper apiHelper = new EInvoiceHelper(activity);
            // bindBarcode also receives the activity as its first argument, whereas
            // registerBarcode gets it only through the helper's constructor.
            apiHelper.bindBarcode(activity, activity.mobile, activity.verifyCode, captcha, (success, error) -> {
              if (success) {
                // On success, the second callback argument carries the barcode, not an error.
                String barcode = error;
                // The verification code kept for step 3 is passed on with the barcode; the captcha
                // is not.
                activity.registerInvoice(barcode, activity.verifyCode);
              } else {
                AppLog.log("API Bind error : " + error);
                activity.refreshCaptcha();
                // On failure the second argument is the message text, shown under the default
                // dialog title after a fresh captcha has been requested.
                DialogUtil.showAlert(activity, activity.getString(R.string.dlg_default_title), error);
              }
            });
          }
        }
        break;
    }
  }
}
