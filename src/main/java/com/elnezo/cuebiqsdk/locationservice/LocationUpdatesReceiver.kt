package com.elnezo.cuebiqsdk.locationservice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import com.elnezo.cuebiqsdk.ElnezoSDK
import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.usecase.collection.LocationCollectionUseCase

/**
 * Gets the location updates that [LocationServiceManager] asked for and hands each location to
 * the collection, on the SDK's thread.
 */
class LocationUpdatesReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        @Suppress("DEPRECATION")
        val location = intent.getParcelableExtra<Location>(LocationManager.KEY_LOCATION_CHANGED) ?: return
        ElnezoSDK.setUp(context)
        val pendingResult = goAsync()
        current.executeOperation {
            try {
                LocationCollectionUseCase.standard.collect(location)
            } finally {
                pendingResult?.finish()
            }
        }
    }

    companion object {
        const val ACTION_LOCATION_UPDATE = "com.elnezo.cuebiqsdk.LOCATION_UPDATE"
    }
}
