// Stand-in for the app's fingerprint-sensor helper: no fingerprint device is rebuilt here, so it
// always answers that the device has no fingerprint hardware and never reports a match.
package valneria.helper.fingerprint;

import android.content.Context;

public class FingerHelper {

    public enum FingerErrorState {
        None,
        NoHardware
    }

    public interface Callback {
        void onError(String msg);

        void onSuccess();
    }

    public FingerHelper(Context context) {
    }

    public FingerErrorState getErrorState() {
        return FingerErrorState.NoHardware;
    }

    /** Without hardware nothing is listened for; the callback is never called. */
    public void startListening(Callback callback) {
    }

    public void clearShowing() {
    }
}
