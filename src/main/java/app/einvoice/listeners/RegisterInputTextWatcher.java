/*
 * Re-judges the next button each time the main registration input changes, paired with
 * RegisterCaptchaTextWatcher, which does the same when the captcha changes. The label is 下一步 at
 * steps 1 and 2 and 確認 at step 3. Each rule matches the check RegisterNextClickListener repeats on
 * click: isValidMobile, isValidEmail with a captcha, and at least 4 characters with a captcha. An
 * enabled button therefore does not bypass those checks.
 */
package app.einvoice.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.AppPrefs;
import valneria.viewcontroller.einvoice.EInvoiceRegisterActivity;

/**
 * Drives the registration screen's next button from the input field's text; the rule applied
 * depends on activity.step.
 */
public class RegisterInputTextWatcher implements TextWatcher {

    public final EInvoiceRegisterActivity activity;

    public RegisterInputTextWatcher(EInvoiceRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Step values other than 1, 2 and 3 leave the button unchanged.
        switch (activity.step) {
            // Step 1 only validates once 9 characters are typed, so shorter input keeps whatever
            // state the button had.
            case 1:
                // 少於9個字元時，不變更按鈕狀態
                if (s.length() < 9)
                    return;

                // 格式正確時，下一步按鈕啟用
                if (AppPrefs.isValidMobile(s.toString()))

                    activity.setNextButton(true ,"下一步");
                else
                    activity.setNextButton(false ,"下一步");
                break;
            // The early return needs both a short input and a filled captcha, so an empty captcha
            // disables the button at any length.
            case 2:
                // 少於5個字元 且 驗證碼已輸入時，不變更按鈕狀態
                if (s.length() < 5 && activity.editCaptcha.getText().length() > 0)
                    return;

                // 格式正確 且 驗證碼已輸入，下一步按鈕啟用
                if (AppPrefs.isValidEmail(s.toString()) && activity.editCaptcha.getText().length() > 0)

                    activity.setNextButton(true ,"下一步");
                else
                    activity.setNextButton(false ,"下一步");
                break;
            // Step 3 checks only length, at least 4 characters, plus a non-empty captcha.
            case 3:
                // 至少4個字元 且 驗證碼已輸入，確認按鈕啟用
                if (s.length() >= 4 && activity.editCaptcha.getText().length() > 0)

                    activity.setNextButton(true ,"確認");
                else
                    activity.setNextButton(false ,"確認");
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
