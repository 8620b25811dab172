/*
 * Checks runtime permissions and requests them behind an explanatory dialog. requestPermission
 * shows the dialog first and makes the system request only on the positive button. Results
 * therefore arrive later in the activity's onRequestPermissionsResult with the given request code,
 * where isPermissionsGranted or isPermissionGranted read them.
 */
package weldavex.phoneblocker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.afollestad.materialdialogs.MaterialDialog;

import weldavex.phoneblocker.R;

public class PermissionUtil {

    private static final String TAG = "PermissionUtil";

    /**
     * Stops at the first missing permission; with no permissions passed the loop never runs and
     * the result is true.
     */
    public static boolean checkPermissionsGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * For request results an empty array yields false: an interrupted request delivers empty
     * results.
     */
    public static boolean isPermissionsGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns as soon as the dialog is shown. The optional callback, which may be null, is told
     * which button was pressed.
     */
    public static void requestPermission(final Activity context, String message, final String[] permissions, int requestCode, final OnPermissionDialogButtonClickCallback callback) {
        Log.d(TAG, "requestPermission1");
        Log.d(TAG, "requestPermission2");
        DialogUtil.showPermissionDialog(context, context.getString(R.string.permission_title), message, new DialogUtil.OnDialogClickCallback() {
            @Override
            public void onPositiveClick(MaterialDialog dialog) {
                // The system request is made before the callback runs, so the callback cannot
                // cancel it.
                ActivityCompat.requestPermissions(context, permissions, requestCode);
                if (callback != null) {
                    callback.onPositiveClick();
                }
            }

            @Override
            public void onNegativeClick(MaterialDialog dialog) {
                if (callback != null) {
                    callback.onNegativeClick();
                }
            }
        });

    }

    /**
     * Same test for a single result code; denied or any other value gives false.
     */
    public static boolean isPermissionGranted(int grantResult) {
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public interface OnPermissionDialogButtonClickCallback {
        void onPositiveClick();

        void onNegativeClick();
    }


}
