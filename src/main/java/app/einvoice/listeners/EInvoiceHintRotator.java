package app.einvoice.listeners;

import valneria.viewcontroller.einvoice.EInvoiceRegisterActivity;

/** Shows the next tip message; EInvoiceHintTask posts it to the activity's handler. */
public class EInvoiceHintRotator implements Runnable {
  public final EInvoiceHintTask task;

  public EInvoiceHintRotator(EInvoiceHintTask task) { this.task = task; }

  @Override
  public void run() {
    EInvoiceRegisterActivity activity = task.activity;
    // tick grows without reset; the modulo keeps the index inside tipMessages. An empty array
    // throws ArithmeticException.
    activity.tvDogSaid.setText(activity.tipMessages[activity.tick % activity.tipMessages.length]);
    task.activity.tick++;
  }
}
