package app.einvoice.listeners;

import valneria.viewcontroller.einvoice.EInvoiceRegisterActivity;

import java.util.TimerTask;

/** TimerTask that rotates the tip messages on the activity's handler. */
public class EInvoiceHintTask extends TimerTask {
  public final EInvoiceRegisterActivity activity;

  public EInvoiceHintTask(EInvoiceRegisterActivity activity) { this.activity = activity; }

  @Override
  public void run() {
    // TimerTask runs on the Timer's thread, so the view update is posted to the activity's
    // handler.
    activity.handler.post(new EInvoiceHintRotator(this));
  }
}
