/*
 * Tallies each invoice result into the helper's successCount and failCount as onNext delivers
 * them, then hands the totals to helper.reportSyncResult on the terminal event. The helper's
 * counters are the shared state: they are written here on the emitting thread and read later on
 * the main thread.
 */
package app.extras.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import valneria.helper.einvoice.EInvoiceHelper;

/**
 * Counts the per-invoice results of a carrier sync (true saved, false failed) and reports the
 * sync's end. The results arrive on an io thread; the report shows toasts and calls the sync
 * callback, so it is posted to the main thread.
 */
public class InvoiceSyncObserver implements Observer<Boolean> {
    private final EInvoiceHelper helper;
    private final Context context;

    public InvoiceSyncObserver(EInvoiceHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Boolean saved) {
        // RxJava 2 never delivers null items, so unboxing saved here cannot throw.
        if (saved) {
            helper.successCount++;
        } else {
            helper.failCount++;
        }
    }

    /** A failed request ends the chain: it counts as one more failure. */
    @Override
    public void onError(Throwable e) {
        helper.failCount++;
        finish();
    }

    @Override
    public void onComplete() {
        finish();
    }

    private void finish() {
        // A stream ends with either onError or onComplete, never both, so the report is posted
        // once per sync.
        new Handler(Looper.getMainLooper()).post(() -> helper.reportSyncResult(context));
    }
}
