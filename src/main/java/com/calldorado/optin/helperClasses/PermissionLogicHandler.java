/*
 * Requests the phone-state and call-phone runtime permissions through a fragment. When the result
 * for its own request code comes back, it tells the callback given at construction whether
 * phone-state access is now held. The class overrides no fragment method, so the hosting fragment
 * has to pass its own onRequestPermissionsResult call on to this one for the callback to fire,
 * after askForPhonePermission has started the request.
 */
package com.calldorado.optin.helperClasses;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.calldorado.optin.helperInterfaces.PermissionLogicHandlerInterface;

import java.util.ArrayList;

public class PermissionLogicHandler{

    private static final String TAG = "PermissionLogicHandler";
    PermissionLogicHandlerInterface permissionLogicHandlerInterface;
    Fragment activity;

    /**
     * Tags this handler's request, so results that arrive with any other request code are ignored
     * below.
     */
    int REQUEST_CODE = 2801;
    /**
     * Both permissions are asked for together in one system request.
     */
    private ArrayList<String> PERMISSIONS = new ArrayList<String>()
    {{
        add(Manifest.permission.READ_PHONE_STATE);
        add(Manifest.permission.CALL_PHONE);
    }};


    public PermissionLogicHandler(Fragment activity, PermissionLogicHandlerInterface permissionLogicHandlerInterface){
        this.activity = activity;
        this.permissionLogicHandlerInterface = permissionLogicHandlerInterface;
    }

    public void askForPhonePermission(){
        // The array is sized to the list, so toArray fills it in place instead of allocating
        // another.
        String[] permissionsArray = new String[PERMISSIONS.size()];
        // Runtime permission requests exist only from API 23 (M); below that nothing is requested
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            activity.requestPermissions(PERMISSIONS.toArray(permissionsArray), REQUEST_CODE);
        }
    }


    /**
     * Only READ_PHONE_STATE entries reach the callback, and CALL_PHONE results are skipped. The
     * grant is read from the current permission state of the fragment's activity, not from
     * grantResults. For example, request code 2801 with both permissions gives exactly one
     * callback.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        Log.d(TAG, "onRequestPermissionsResult: ");
        if (requestCode == REQUEST_CODE){
            for (String permission : permissions) {
                if (Manifest.permission.READ_PHONE_STATE.equalsIgnoreCase(permission)){
                    if (ActivityCompat.checkSelfPermission(activity.getActivity(), permission) == PackageManager.PERMISSION_GRANTED){
                        permissionLogicHandlerInterface.onHandlePhonePermission(true);
                    } else {
                        permissionLogicHandlerInterface.onHandlePhonePermission(false);
                    }
                }
            }
        }
    }

}
