/*
 * Answers permission questions for the SDK through one evaluator chosen when the manager is built.
 * getInstance creates a shared instance on its first call through the holder class. From then on,
 * that instance's evaluator, and the target SDK it was chosen from, stay fixed. Most checks
 * compare the evaluator's code with PERMISSION_GRANTED, while checkBackgroundLocation returns the
 * raw code.
 */
package com.raltatia.datacollection.permissions;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.Nullable;

import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.permissions.CommonPermissions;

public class PermissionsManager implements CommonPermissions {

    public final PermissionsEvaluator evaluator;

    public PermissionsManager() {
        PermissionsEvaluatorFactory evaluatorFactory = new PermissionsEvaluatorFactory();
        evaluator = evaluatorFactory.createEvaluator();
    }

    public static PermissionsManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * This class is loaded on the first getInstance call, so the shared instance and its evaluator
     * are created at that moment and only once.
     */
    public static final class SingletonHolder {
        public static final PermissionsManager instance = new PermissionsManager();
    }

    @Override
    public boolean hasLocationPermission() {
        return hasAnyLocation();
    }

    @Override
    public boolean hasPhoneStatePermission() {
        return this.evaluator.checkPermission("android.permission.READ_PHONE_STATE")
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean hasNetworkStatePermission() {
        return this.evaluator.checkPermission("android.permission.ACCESS_NETWORK_STATE")
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns null below API 29, where background location is not a separate permission. Otherwise
     * it returns the evaluator's raw code, which the caller must compare itself.
     */
    @Nullable
    public Integer checkBackgroundLocation() {
        Integer backgroundLocationResult = null;
        DeviceApi.getInstance();
        if (Build.VERSION.SDK_INT >= 29) {
            backgroundLocationResult = this.evaluator.checkPermission("android.permission.ACCESS_BACKGROUND_LOCATION");
        }

        return backgroundLocationResult;
    }

    public boolean hasCoarseLocation() {
        return this.evaluator.checkPermission("android.permission.ACCESS_COARSE_LOCATION")
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasFineLocation() {
        return this.evaluator.checkPermission("android.permission.ACCESS_FINE_LOCATION")
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Fine location is checked first, and coarse is queried only when fine is not granted.
     */
    public boolean hasAnyLocation() {
        return hasFineLocation() || hasCoarseLocation();
    }

    public boolean hasLocation() {
        return hasAnyLocation();
    }

    public boolean hasStorageWritePermission() {
        return this.evaluator.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                == PackageManager.PERMISSION_GRANTED;
    }
}
