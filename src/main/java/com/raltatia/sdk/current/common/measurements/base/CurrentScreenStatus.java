/*
 * Reports whether the keyguard is locked and whether the screen is interactive, choosing the
 * platform call by SDK level. Each method returns null when its system manager is absent.
 */
package com.raltatia.sdk.current.common.measurements.base;

import android.app.KeyguardManager;
import android.os.Build;
import android.os.PowerManager;

import com.raltatia.sdk.current.common.DeviceApi;

public class CurrentScreenStatus implements ScreenStatus {

    public PowerManager powerManager;
    public KeyguardManager keyguardManager;
    public DeviceApi deviceApi;

    public CurrentScreenStatus(PowerManager powerManager, KeyguardManager keyguardManager, DeviceApi deviceApi) {
        this.powerManager = powerManager;
        this.keyguardManager = keyguardManager;
        this.deviceApi = deviceApi;
    }

    public Boolean isKeyguardLocked() {
        // The false default is always overwritten once the manager is known to be non-null.
        Boolean isKeyguardLocked = false;

        // Null, not false, signals that the keyguard state could not be read.
        if (keyguardManager == null) return null;

        // With no DeviceApi, the restricted-input call is used whatever the SDK level; with one,
        // API 16 and up use isKeyguardLocked.
        if (deviceApi != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                isKeyguardLocked = keyguardManager.isKeyguardLocked();
            } else {
                isKeyguardLocked = keyguardManager.inKeyguardRestrictedInputMode();
            }
        } else {
            isKeyguardLocked = keyguardManager.inKeyguardRestrictedInputMode();
        }


        return isKeyguardLocked;
    }

    public Boolean isScreenOn() {
        Boolean isScreenOn = false;

        if (powerManager == null) return null;

        if (deviceApi != null) {
            // Below API 20 the older isScreenOn is used; from API 20 on, isInteractive is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH)
                isScreenOn = powerManager.isScreenOn();
            else
                isScreenOn = powerManager.isInteractive();
        } else {
            // Without a DeviceApi, isInteractive is called with no SDK check.
            isScreenOn = powerManager.isInteractive();
        }

        return isScreenOn;
    }
}
