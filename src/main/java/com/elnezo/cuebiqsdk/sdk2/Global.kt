package com.elnezo.cuebiqsdk.sdk2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/** Global **/

lateinit var Current: Global

/** Extensions Android **/

internal fun Context.isGranted(permission: String): Boolean {
    return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
}

/**
 * Below API 23 this returns true without checking anything. From API 29, background or fine
 * location is enough. Coarse location alone always returns false.
 */
internal fun Context.isLocationPermissionGranted(apiLevel: Int): Boolean {
    if (apiLevel >= Build.VERSION_CODES.M) {
        // 6.0
        if (apiLevel >= Build.VERSION_CODES.Q) {
            // 10.0 and above
            return isGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION) ||
                    isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            return isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }
    return true
}
