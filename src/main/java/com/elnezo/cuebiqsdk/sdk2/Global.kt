/*
 * Keeps Current, the process-wide holder of app and device facts, with each fact exposed as a
 * function so it is evaluated when called rather than fixed once. Global.standard builds the
 * Android-backed set from a Context. The telephony and location managers and a battery status
 * intent are obtained once at construction and captured by the lambdas, while package info,
 * locale, permissions and dates are read on every call. Current must be assigned before any code
 * reads it. The location permission helpers pick which permissions count by API level.
 */
package com.elnezo.cuebiqsdk.sdk2

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Build
import android.telephony.TelephonyManager
import com.elnezo.cuebiqsdk.api.ApiConfiguration
import com.elnezo.cuebiqsdk.api.Environment
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.sdk2.models.consent.GAID
import com.elnezo.cuebiqsdk.sdk2.models.consent.LocationPermissionStatus
import com.elnezo.cuebiqsdk.sdk2.models.consent.LocationServiceStatus
import java.util.Date
import java.util.Locale

/** Global **/

lateinit var Current: Global

/** Extensions Android **/

internal fun Context.isGranted(permission: String): Boolean {
    // Context.checkSelfPermission exists only from API 23, and both callers here reach it only
    // when the level they are given is at least M.
    return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
}

internal fun Context.isLocationPermissionGranted(apiLevel: Int): Boolean {
    // Below M, permissions are granted at install time, so the method returns true. From Q, either
    // background or fine location is enough; for example, level 29 with only fine location granted
    // gives true.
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

/**
 * Every property is a function, so copy can swap single sources while keeping the rest.
 */
data class Global(
        val packageName: () -> String,
        val appVersion: () -> String,
        val gaid: () -> GAID,
        val locale: () -> Locale,
        val osVersion: () -> Int,
        val elnezoSDKVersion: () -> String,
        val checkOSPermissionGranted: (permission: Int) -> Boolean,
        val isNetworkRoaming: () -> Boolean?,
        val dataConnectionType: () -> String?,
        val deviceBatteryLevel: () -> Float,
        val isAppInBackground: () -> Boolean?,
        val isDebugMode: () -> Boolean,
        val locationPermissionStatus: (osVersion: Int) -> LocationPermissionStatus,
        val locationServiceStatus: () -> LocationServiceStatus,
        val date: () -> Date,
){
        companion object {

                /**
                 * -1 marks a missing battery extra and is also the level reported when the level
                 * cannot be worked out.
                 */
                private var batteryDefaultValue = -1

                @JvmStatic
                fun standard(context: Context): Global {
                        // The safe cast leaves null when the service is missing, and the roaming
                        // and connection type lambdas then return null.
                        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                        val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                        // Registering a null receiver returns the last sticky battery-changed
                        // intent without subscribing, so deviceBatteryLevel reads this one
                        // snapshot on every call. It takes EXTRA_LEVEL and EXTRA_SCALE with -1 as
                        // the default. If either is -1 or the intent is null, the result is -1f;
                        // otherwise it is the value of MathUtils.calculatePercentage(level, scale)
                        // as a Float.
                        val batteryStatus: Intent? = context.registerReceiver(null, intentFilter)
                        // This one object is reused. On API 16 and above, each isAppInBackground
                        // call lets getMyMemoryState fill it, and any importance other than
                        // IMPORTANCE_FOREGROUND counts as background; below 16 the result is null.
                        val myAppInfo = ActivityManager.RunningAppProcessInfo()

                        // Also captured once; a null manager makes locationServiceStatus report
                        // UNKNOWN.
                        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

                        // appVersion turns a null application context or a throwing getPackageInfo
                        // into QTry failures before success() extracts versionName.
                        // checkOSPermissionGranted passes its argument to
                        // isLocationPermissionGranted as an API level. dataConnectionType gives
                        // null for a missing manager or network type 0, and otherwise the numeric
                        // type as text, such as "13". isDebugMode is true in every environment
                        // except PRODUCTION.
                        return Global(
                                packageName = { context.applicationContext.packageName },
                                appVersion = {
                                    val packagePair = context.applicationContext
                                            ?.let { Pair(it.packageManager, it.packageName) }
                                    (if (packagePair != null) QTry.success(packagePair)
                                    else QTry.failure(ElnezoError.foundNullValue()))
                                            .flatMap { (packageManager, packageName) ->
                                                    QTry.catching { packageManager.getPackageInfo(packageName, 0) }
                                            }
                                            .map { it.versionName }
                                            .success()
                                },
                                gaid = { getGoogleAID(context.applicationContext) },
                                locale = { Locale.getDefault() },
                                osVersion = { Build.VERSION.SDK_INT },
                                elnezoSDKVersion = { "6.2.1" },
                                checkOSPermissionGranted = { context.isLocationPermissionGranted(it) },
                                isNetworkRoaming = { telephonyManager?.isNetworkRoaming },
                                dataConnectionType = {
                                        val networkType = telephonyManager?.networkType
                                        if (networkType == null || networkType == 0) { null }
                                        else networkType.toString()
                                },
                                deviceBatteryLevel = {
                                        val value = batteryStatus?.let { Pair(
                                                it.getIntExtra(BatteryManager.EXTRA_LEVEL, batteryDefaultValue),
                                                it.getIntExtra(BatteryManager.EXTRA_SCALE, batteryDefaultValue)
                                        )
                                        }?.takeUnless { (leval, scale) ->
                                                leval == batteryDefaultValue || scale == batteryDefaultValue
                                        }

                                        value?.let { (leval, scale) -> MathUtils.calculatePercentage(leval, scale) }?.toFloat()
                                                ?: batteryDefaultValue.toFloat()
                                },
                                isAppInBackground = {
                                        // getMyMemoryState needs API 16
                                        val appInfoOrNull = myAppInfo.takeIf { Build.VERSION.SDK_INT >= 16 }

                                        appInfoOrNull?.let { ActivityManager.getMyMemoryState(it) }

                                        appInfoOrNull?.let { it.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND }
                                },
                                isDebugMode = { ApiConfiguration.workingEnvironment != Environment.PRODUCTION },
                                locationPermissionStatus = {
                                        when {
                                            // minor than 23
                                            it < Build.VERSION_CODES.M -> LocationPermissionStatus.ALWAYS

                                            // minor than 29
                                            it < Build.VERSION_CODES.Q -> {
                                                   // Before Q there is no separate background
                                                   // permission, so fine location alone decides between
                                                   // ALWAYS and DENIED; below M the status is ALWAYS
                                                   // without any check. The branch follows the level
                                                   // passed in, not the running device's.
                                                   if (!context.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                                          LocationPermissionStatus.DENIED
                                                   } else {
                                                          LocationPermissionStatus.ALWAYS
                                                   }
                                            }

                                            // from Q on
                                            else -> {
                                                    // From Q, a background grant means ALWAYS; otherwise
                                                    // fine location alone gives WHEN_IN_USE and neither
                                                    // gives DENIED. For example, level 30 with only fine
                                                    // location granted yields WHEN_IN_USE.
                                                    if (!context.isGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                                                            if (!context.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)){
                                                                    LocationPermissionStatus.DENIED
                                                            } else {
                                                                    LocationPermissionStatus.WHEN_IN_USE
                                                            }
                                                    } else {
                                                            LocationPermissionStatus.ALWAYS
                                                    }
                                            }
                                        }
                                },
                                locationServiceStatus = {
                                        val locEnabled: Boolean? = locationManager?.let {
                                                // If either the network or the GPS provider is
                                                // enabled the status is ON; if both are disabled it
                                                // is OFF.
                                                it.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || it.isProviderEnabled(LocationManager.GPS_PROVIDER)
                                        }

                                        val locationServiceStatusValue: LocationServiceStatus? =
                                                locEnabled?.let { enabled ->
                                                        if (enabled) LocationServiceStatus.ON
                                                        else LocationServiceStatus.OFF
                                                }

                                        locationServiceStatusValue ?: LocationServiceStatus.UNKNOWN
                                },
                                date = {Date()}
                        )
                }

                /**
                 * Lets callers compare a deviceBatteryLevel result against -1 to spot an unknown
                 * level.
                 */
                @JvmStatic
                fun getBatteryDefaultValue(): Int {
                        return batteryDefaultValue
                }
        }
}
