package com.elnezo.cuebiqsdk.locationservice

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry

/**
 * Starts and stops the location updates that reach [LocationUpdatesReceiver]. The updates come
 * from the platform's fused provider where the device has one, else from the network provider.
 */
class LocationServiceManager(private val context: Context) {

    private val locationManager: LocationManager?
        get() = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

    private fun pendingIntent(): PendingIntent = PendingIntent.getBroadcast(
        context,
        REQUEST_CODE,
        Intent(context, LocationUpdatesReceiver::class.java).setAction(LocationUpdatesReceiver.ACTION_LOCATION_UPDATE),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
    )

    private fun provider(manager: LocationManager): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && manager.allProviders.contains(LocationManager.FUSED_PROVIDER))
            LocationManager.FUSED_PROVIDER
        else
            LocationManager.NETWORK_PROVIDER

    /**
     * A missing location permission or service ends as a logged failure.
     */
    @SuppressLint("MissingPermission")
    internal fun startFusedLocationClient(params: LocationRequestParams): QTry<Unit, ElnezoError> =
        QTry.catching {
            val manager = locationManager ?: throw IllegalStateException("no location service")
            manager.requestLocationUpdates(
                provider(manager),
                params.intervalInMillis,
                params.smallestDisplacementInMeters,
                pendingIntent()
            )
        }.onFailure { current.internalLogger().error("Cannot start location updates", it) }

    fun stopFusedLocationClient(): QTry<Unit, ElnezoError> =
        QTry.catching { locationManager?.removeUpdates(pendingIntent()); Unit }
            .onFailure { current.internalLogger().error("Cannot stop location updates", it) }

    companion object {
        private const val REQUEST_CODE = 7012
    }
}
