package com.elnezo.cuebiqsdk

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.locationservice.LocationServiceManager
import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.models.consent.LocationPermissionStatus
import com.elnezo.cuebiqsdk.models.consent.LocationServiceStatus
import com.elnezo.cuebiqsdk.service.FlushService
import com.elnezo.cuebiqsdk.utils.logger.TestLogger
import com.elnezo.cuebiqsdk.utils.logger.testTag

/**
 * What the SDK reads from the app and the device it runs in. Like [Global], each value is a
 * function, read anew on every call.
 *
 * @property appKey the app key from the manifest metadata, null when it is missing.
 * @property sharedPreference the older SDK's preference file, read once by the migration.
 * @property obscuredSharedPreference the older SDK's second preference file.
 */
data class Contextual(
    val appKey: () -> String?,
    val packageName: () -> QTry<String, ElnezoError>,
    val appVersion: () -> String?,
    val gaid: () -> GAID,
    val locationPermissionStatus: () -> LocationPermissionStatus,
    val locationServiceStatus: () -> LocationServiceStatus,
    val isWifiEnabled: () -> Boolean,
    val screenSize: () -> String?,
    val carrierCode: () -> String?,
    val carrierName: () -> String?,
    val sharedPreference: () -> SharedPreferences,
    val obscuredSharedPreference: () -> SharedPreferences,
    val locationServiceManager: () -> LocationServiceManager,
    val betaTestModeLogger: () -> TestLogger,
    val scheduleFlushJob: (deadlineInSeconds: Long) -> Unit
) {
    companion object {
        const val APP_KEY_METADATA = "com.elnezo.cuebiqsdk.APP_KEY"
        const val API_BASE_URL_METADATA = "com.elnezo.cuebiqsdk.API_BASE_URL"

        /**
         * A manifest metadata value of this app, or null.
         */
        internal fun metadata(context: Context, name: String): String? = QTry.catching {
            context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString(name)
        }.getOrNull()

        fun standard(context: Context): Contextual {
            val appContext = context.applicationContext
            val telephonyManager = appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            val wifiManager = appContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            val locationManager = appContext.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            val locationServiceManager = LocationServiceManager(appContext)
            val betaTestModeLogger = TestLogger { android.util.Log.isLoggable(testTag, android.util.Log.INFO) }

            return Contextual(
                appKey = { metadata(appContext, APP_KEY_METADATA) },
                packageName = { QTry.catching { appContext.packageName } },
                appVersion = {
                    QTry.catching { appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName }
                        .getOrNull()
                },
                gaid = { getGoogleAID(appContext) },
                locationPermissionStatus = { appContext.getLocationPermissionStatus() },
                locationServiceStatus = {
                    // On if either the network or the GPS provider is on; UNKNOWN without a manager.
                    locationManager?.let {
                        val network = it.tryIsProviderEnabled(LocationManager.NETWORK_PROVIDER).getOrNull() ?: false
                        val gps = it.tryIsProviderEnabled(LocationManager.GPS_PROVIDER).getOrNull() ?: false
                        if (network || gps) LocationServiceStatus.ON else LocationServiceStatus.OFF
                    } ?: LocationServiceStatus.UNKNOWN
                },
                isWifiEnabled = { QTry.catching { wifiManager?.isWifiEnabled ?: false }.getOrNull() ?: false },
                screenSize = {
                    appContext.resources.displayMetrics.let { "${it.widthPixels}x${it.heightPixels}" }
                },
                carrierCode = { telephonyManager?.networkOperator?.takeIf { it.isNotEmpty() } },
                carrierName = { telephonyManager?.networkOperatorName?.takeIf { it.isNotEmpty() } },
                sharedPreference = { appContext.getSharedPreferences("elnezo_preference", Context.MODE_PRIVATE) },
                obscuredSharedPreference = { appContext.getSharedPreferences("elnezo_obscured_preference", Context.MODE_PRIVATE) },
                locationServiceManager = { locationServiceManager },
                betaTestModeLogger = { betaTestModeLogger },
                scheduleFlushJob = { deadlineInSeconds ->
                    // FlushService runs once a network is there, or at the deadline at the latest.
                    (appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler)?.schedule(
                        JobInfo.Builder(FlushService.jobId, ComponentName(appContext, FlushService::class.java))
                            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                            .setOverrideDeadline(deadlineInSeconds * 1000)
                            .build()
                    )
                }
            )
        }
    }
}
