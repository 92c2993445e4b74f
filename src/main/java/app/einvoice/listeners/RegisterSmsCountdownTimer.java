/*
 * Animates the waiting screen while the SMS verification code is sent. Each tick maps the
 * remaining time onto a 0..200 progress bar and sets a status line, and past 120 it also reveals
 * btnGotVerifycode. The caller picks the duration and tick interval; with 20000 ms and 100 ms
 * ticks, the bar moves by 1 per tick, since 100 * 200 / 20000 = 1.
 */
package app.einvoice.listeners;

import android.os.CountDownTimer;
import android.view.View;

import valneria.viewcontroller.einvoice.EInvoiceRegisterActivity;

public class RegisterSmsCountdownTimer extends CountDownTimer {
  public final EInvoiceRegisterActivity activity;

  public RegisterSmsCountdownTimer(EInvoiceRegisterActivity activity, long millisForFuture, long countDownInterval) {
    super(millisForFuture, countDownInterval);
    this.activity = activity;
  }

  @Override
  public void onFinish() {
    // The last tick may not reach the end, so finishing sets the bar to its full 200.
    activity.progressbar.setProgress(200);
  }

  @Override
  public void onTick(long m) {
    // Assumes a 20000 ms run mapped to a 0..200 bar. Example: 15000 ms left gives (20000 - 15000)
    // * 200 / 20000 = 50.
    activity.progressbar.setProgress((int) (20000L - m) * 200 / 20000);
    // Thresholds 60 and 120 split the bar at 30% and 60%.
    if(activity.progressbar.getProgress() <= 60)
      activity.tvProgressState.setText("資訊處理中...");
    else if(activity.progressbar.getProgress() <= 120)
      activity.tvProgressState.setText("財政部連線中...");
    else {
      activity.tvProgressState.setText("簡訊驗證碼寄送中...");
      activity.btnGotVerifycode.setVisibility(View.VISIBLE);
    }
  }
}
