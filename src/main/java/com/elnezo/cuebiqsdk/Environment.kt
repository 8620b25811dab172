/*
 * Holds the SDK's shared process-wide state and a few Android helpers that query the device. The
 * global configuration is a plain var, while the contextual and injected values are kept in atomic
 * references behind property accessors. The advertising-ID lookup is handed to a private
 * single-thread executor and awaited. The location helpers turn permission checks and provider
 * queries into SDK results.
 */
package com.elnezo.cuebiqsdk

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.kotlinfeat.filterNotNull
import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.models.consent.LocationPermissionStatus
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference

var current: Global = Global.standard()

/**
 * Backing store for currentContextual; reads and writes go through the atomic reference, so a
 * value set on one thread is visible to readers on others.
 */
internal val arCurrentContextual = AtomicReference<Contextual>()

var currentContextual: Contextual
    get() = arCurrentContextual.get()
    set(value) = arCurrentContextual.set(value)

internal val arCurrentInjected = AtomicReference<ContextualInjected>()
var currentInjected: ContextualInjected
    get() = arCurrentInjected.get()
    set(value) = arCurrentInjected.set(value)

/**
 * Single thread, so concurrent getGoogleAID calls queue and run one lookup at a time.
 */
private val executorServiceForGAID = Executors.newSingleThreadExecutor()

/**
 * This method retrieve the gaid from the
 * [AdvertisingIdClient.getAdvertisingIdInfo] method.
 * The lookup runs on a dedicated executor and the calling thread blocks until it completes.
 */
internal fun getGoogleAID(context: Context): GAID = executorServiceForGAID.submit(Callable {
    // Exceptions become gaidUnavailable and a null Info becomes foundNullValue; only these
    // failures reach the onFailure log, because a null id is filtered out later and skips logging.
    QTry.catching<AdvertisingIdClient.Info, ElnezoError>(
        error = { ElnezoError.gaidUnavailable() },
        function = { AdvertisingIdClient.getAdvertisingIdInfo(context) }
    )
        .filterNotNull(ElnezoError.foundNullValue())
        .onSuccess { current.internalLogger().info("getGoogleAID -> GoogleAID: ${it.id} isTrackingLimited: ${it.isLimitAdTrackingEnabled}") }
        .onFailure { current.internalLogger().error("Cannot retrieve GAID", it) }
        .map { it.id?.let { id -> it to id } }
        .filterNotNull(ElnezoError.foundNullValue())
        .map { (it, id) ->
            GAID.available(
                gaid = id,
                status = GAID.Status.getGaidStatus(it.isLimitAdTrackingEnabled)
            )
        }
        .getOr {
            // Every failure along the chain ends here.
            GAID.unavailable()
        }
}).get()

/**
 * Return the Location Permission Status based on [Manifest.permission.ACCESS_FINE_LOCATION]
 * and [Manifest.permission.ACCESS_BACKGROUND_LOCATION]
 */
fun Context.getLocationPermissionStatus(): LocationPermissionStatus {
    return when {
        // Before Android Q there is no separate background permission, so fine location alone
        // counts as ALWAYS.
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> when {
            isGranted(Manifest.permission.ACCESS_FINE_LOCATION) -> LocationPermissionStatus.ALWAYS
            else -> LocationPermissionStatus.DENIED
        }
        // Checked before fine location, so holding both reports ALWAYS rather than WHEN_IN_USE.
        isGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION) -> LocationPermissionStatus.ALWAYS
        isGranted(Manifest.permission.ACCESS_FINE_LOCATION) -> LocationPermissionStatus.WHEN_IN_USE
        else -> LocationPermissionStatus.DENIED
    }
}

internal fun Context.isGranted(permission: String) = checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

/**
 * Exceptions thrown by isProviderEnabled are captured in the QTry instead of propagating.
 */
internal fun LocationManager.tryIsProviderEnabled(provider: String) = QTry.catching<Boolean, ElnezoError> {
    isProviderEnabled(provider)
}
