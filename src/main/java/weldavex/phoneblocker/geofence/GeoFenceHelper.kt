/*
 * Builds the Geofencing API pieces for one saved place: the circular Geofence, a GeofencingRequest
 * wrapping it, and the broadcast PendingIntent that routes events to GeoFenceBroadcastReceiver. A
 * fence's request ID is the place's geoFenceID, which is the key the receiver uses to find the
 * place again. The class also maps geofence API failures to readable strings and removes one fence
 * by ID.
 */
package weldavex.phoneblocker.geofence

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import weldavex.phoneblocker.R
import weldavex.phoneblocker.models.Places
import weldavex.phoneblocker.utils.Constants

class GeoFenceHelper(private val context: Context) {

    /**
     * Only written by getPendingIntent; every call replaces it with a freshly obtained
     * PendingIntent.
     */
    private var pendingIntent: PendingIntent? = null

    /**
     * With INITIAL_TRIGGER_ENTER, a device already inside the circle when the fence is added gets
     * an immediate enter event.
     */
    fun getGeofencingRequest(geofence: Geofence): GeofencingRequest {
        return GeofencingRequest.Builder().addGeofence(geofence)
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
            .build()
    }

    /**
     * Throws if places.latLng or the radius constant is null. The loitering delay only applies to
     * dwell transitions, which are not requested here.
     */
    fun getGeofence(places: Places) : Geofence {
        return Geofence.Builder()
            .setCircularRegion(places.latLng!!.latitude, places.latLng!!.longitude,
                Constants.GEO_FENCE_RAIDUS!!)
            .setRequestId(places.geoFenceID)
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)
            .setLoiteringDelay(5000)
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .build()
    }

    fun getPendingIntent() : PendingIntent {
        val intent = Intent(context, GeoFenceBroadcastReceiver::class.java)
        // The fixed request code and identical intent make every call resolve to the same
        // PendingIntent, shared by all fences. FLAG_MUTABLE lets Play services add the event
        // extras.
        pendingIntent = PendingIntent.getBroadcast(context, 2607, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)

        return pendingIntent!!
    }

    /**
     * Three status codes map to their names; anything else falls back to localizedMessage, which
     * can be null.
     */
    fun getErrorString(e:Exception) : String? {
        return if (e is ApiException) {
            when(e.statusCode) {
                GeofenceStatusCodes
                    .GEOFENCE_NOT_AVAILABLE -> "GEOFENCE_NOT_AVAILABLE"
                GeofenceStatusCodes
                    .GEOFENCE_TOO_MANY_GEOFENCES -> "GEOFENCE_TOO_MANY_GEOFENCES"
                GeofenceStatusCodes
                    .GEOFENCE_TOO_MANY_PENDING_INTENTS -> "GEOFENCE_TOO_MANY_PENDING_INTENTS"
                else -> e.localizedMessage
            }
        } else e.localizedMessage
    }

    /**
     * Removal is by request ID only; success shows a toast and failure is ignored.
     */
    fun removeGeoFence(geofencingClient: GeofencingClient, geoFenceID: String) {
        val geofenceRequestIds = arrayListOf<String>()

        geofenceRequestIds.add(geoFenceID)
        val task = geofencingClient.removeGeofences(geofenceRequestIds)

        task.addOnSuccessListener {
            Toast.makeText(context, context.getString(R.string.location_removed), Toast.LENGTH_SHORT).show()
        }

        task.addOnFailureListener{ }
    }
}
