/*
 * CloudRestoreTask calls exactly one of these per run, after it dismisses its progress dialog.
 */
package app.cloud.sync;

/**
 * Result of a cloud sign-in, backup, restore or history run: onSuccess with an optional message,
 * onFailure with the error text (may be null).
 */
public interface SyncCallback {

    void onSuccess(String message);

    void onFailure(String errorMessage);
}
