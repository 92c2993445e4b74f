/*
 * Checks and requests runtime permissions through EasyPermissions. Each request method returns
 * true when every listed permission is already granted. Otherwise it starts a request with its own
 * rationale string and OK/Cancel labels and returns false, so a false return means a request is
 * pending, not refused. Every builder passes the same request code as its method's
 * @AfterPermissionGranted value. canWriteSettings only checks the system-settings write permission
 * and requests nothing.
 */
package app.extras;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.lib.valneria.App;
import com.lib.valneria.R;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class PermissionHelper {

    /**
     * Requires both coarse and fine location, checked against the application context, so it needs
     * no Activity; LinkHelper relies on this.
     */
    public static boolean hasLocationPermission() {
        String[] perms = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };

        return EasyPermissions.hasPermissions(App.getContext(), perms);
    }

    /**
     * Requests camera and external storage together under code 1, the same code
     * requestQRCodePermissions uses.
     */
    @AfterPermissionGranted(1)
    public static boolean requestCameraPermissions(Activity activity) {
        String[] perms = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(activity, perms)) {
            PermissionRequest.Builder builder = new PermissionRequest.Builder(activity,
                    1, perms);
            builder.setRationale(R.string.dlg_open_camera_permission);
            builder.setPositiveButtonText(activity.getString(R.string.comm_ok));
            builder.setNegativeButtonText(activity.getString(R.string.comm_cancel));
            EasyPermissions.requestPermissions(builder.build());
            return false;
        } else {
            return true;
        }
    }

    @AfterPermissionGranted(1)
    public static boolean requestQRCodePermissions(Activity activity) {
        String[] perms = {
                Manifest.permission.CAMERA};
        if (!EasyPermissions.hasPermissions(activity, perms)) {
            PermissionRequest.Builder builder = new PermissionRequest.Builder(activity,
                    1, perms);
            builder.setRationale(R.string.dlg_open_qrcode_camera_permission);
            builder.setPositiveButtonText(activity.getString(R.string.comm_ok));
            builder.setNegativeButtonText(activity.getString(R.string.comm_cancel));
            EasyPermissions.requestPermissions(builder.build());
            return false;
        } else {
            return true;
        }
    }

    /**
     * Storage-only request under code 4, with its own rationale string.
     */
    @AfterPermissionGranted(4)
    public static boolean requestExternalStoragePermissions(Activity activity) {
        String[] perms = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(activity, perms)) {
            PermissionRequest.Builder builder = new PermissionRequest.Builder(activity,
                    4, perms);
            builder.setRationale(R.string.dlg_open_external_storage_permission);
            builder.setPositiveButtonText(activity.getString(R.string.comm_ok));
            builder.setNegativeButtonText(activity.getString(R.string.comm_cancel));
            EasyPermissions.requestPermissions(builder.build());
            return false;
        } else {
            return true;
        }
    }

    /**
     * Fingerprint permission under code 8. As with the others, false only means the request dialog
     * was started.
     */
    @AfterPermissionGranted(8)
    public static boolean requestFingerprintPermissions(Activity activity) {
        String[] perms = {
                Manifest.permission.USE_FINGERPRINT};

        if (!EasyPermissions.hasPermissions(activity, perms)) {

            PermissionRequest.Builder builder = new PermissionRequest.Builder(activity,
                    8, perms);

            builder.setRationale(R.string.dlg_open_fingerprint_permission);
            builder.setPositiveButtonText(activity.getString(R.string.comm_ok));
            builder.setNegativeButtonText(activity.getString(R.string.comm_cancel));
            EasyPermissions.requestPermissions(builder.build());

            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses the same two location permissions as hasLocationPermission, but checks them against the
     * given activity, which also hosts the request, under code 2.
     */
    @AfterPermissionGranted(2)
    public static boolean requestLocationPermissions(Activity activity) {
        String[] perms = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };
        if (!EasyPermissions.hasPermissions(activity, perms)) {
            PermissionRequest.Builder builder = new PermissionRequest.Builder(activity,
                    2, perms);
            builder.setRationale(R.string.dlg_open_location_permission);
            builder.setPositiveButtonText(activity.getString(R.string.comm_ok));
            builder.setNegativeButtonText(activity.getString(R.string.comm_cancel));
            EasyPermissions.requestPermissions(builder.build());
            return false;
        } else {
            return true;
        }
    }

    /**
     * Below API 23, writing system settings needs no runtime grant, so true is returned at once.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean canWriteSettings(final Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // Either branch answers with Settings.System.canWrite for the given context. Nothing is
        // requested, so on false the caller has to send the user to the system screen.
        if (context instanceof Activity) {
            if (!Settings.System.canWrite((Activity) context)) {
                // Need to ask the permission.
                return false;
            }
        } else {
            if (!Settings.System.canWrite(context)) {
                // Need to ask the permission.
                return false;
            }
        }

        // We already have the permission.
        return true;
    }
}
