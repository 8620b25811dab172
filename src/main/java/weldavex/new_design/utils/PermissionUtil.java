/*
 * Checks runtime permission state and asks for permissions behind an explanation dialog.
 * checkPermissionsGranted reads the current state from the system, and isPermissionsGranted reads
 * the array delivered to a request callback. requestPermission shows a dialog through DialogUtil
 * and calls ActivityCompat.requestPermissions only when the positive button is pressed. The
 * caller's callback then learns which button was chosen.
 */
package weldavex.new_design.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.afollestad.materialdialogs.MaterialDialog;

import weldavex.phoneblocker.R;

public class PermissionUtil {

    private static final String TAG = "PermissionUtil";
    /**
     * Returns true only when every listed permission is granted, and stops at the first refusal.
     * With no permissions passed, the loop does nothing and the method returns true.
     */
    public static boolean checkPermissionsGranted(Context context, String... permissions) {

        // Android 5.1 and below has the permission state all granted
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return true;
        }

        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty array counts as not granted. An interrupted request delivers empty results, so it
     * returns false.
     */
    public static boolean isPermissionsGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tests one entry from grantResults. For example, PERMISSION_GRANTED (0) gives true and
     * PERMISSION_DENIED (-1) gives false.
     */
    public static boolean isPermissionGranted(int permissionState) {
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity context, String info,
                                         String[] permission, int requestCode,
                                         final OnPermissionDialogButtonClickCallback callback) {

        Log.d(TAG, "requestPermission1");
        Log.d(TAG, "requestPermission2");
            DialogUtil.showPermissionDialog(context, context.getString(R.string.permission_title),
                    info, new DialogUtil.OnDialogClickCallback() {
                        @Override
                        public void onPositiveClick(MaterialDialog dialog) {
                            // The system request starts before the callback runs. Its result
                            // arrives later in the activity's onRequestPermissionsResult, carrying
                            // this requestCode.
                            ActivityCompat.requestPermissions(context, permission, requestCode);
                            if(callback!=null)
                                callback.onPositiveClick();
                        }

                        @Override
                        public void onNegativeClick(MaterialDialog dialog) {
                            // The negative button requests nothing; only the callback is told.
                            if(callback!=null)
                                callback.onNegativeClick();
                        }
                    });

    }

    /* Callback for permission dialog button click events */
    public interface OnPermissionDialogButtonClickCallback{

        void onPositiveClick();

        void onNegativeClick();
    }
}
