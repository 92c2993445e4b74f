/*
 * Runnable that gives focus to the register activity's input field, reached through the owning
 * callback, and then scrolls that field into view.
 */
package app.einvoice.listeners;

public class FocusRequestRunnable implements Runnable {

    public final RegisterEmailConfirmCallback owner;

    public FocusRequestRunnable(RegisterEmailConfirmCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.activity.editInput.requestFocus();
        owner.activity.scrollToInput();
    }
}
