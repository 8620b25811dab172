/*
 * Handles geofence transition broadcasts by posting a notification and then switching call
 * blocking for each fence that fired. onReceive parses the GeofencingEvent and logs the triggering
 * request IDs. On enter or exit it notifies first and then calls setEnteredBlockedArea once per
 * triggering fence. That method matches the stored DND place by geoFenceID and flags it. It also
 * sets the global user-in-place preference, switches call blocking, and writes the place list
 * back. Every step in setEnteredBlockedArea re-reads SharedPreference, so overlapping fences are
 * applied one after another, and the last fence processed decides the global flag and the blocking
 * state.
 */
package weldavex.phoneblocker.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.calldorado.Calldorado
import com.calldorado.blocking.BlockingState
import com.calldorado.blocking.CalldoradoBlocking
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import weldavex.phoneblocker.R
import weldavex.phoneblocker.utils.SharedPreference
import weldavex.phoneblocker.views.DoNotDisturbActivity

class GeoFenceBroadcastReceiver : BroadcastReceiver() {
    private val TAG = "GeofenceBroadcastReceiv"
    override fun onReceive(context: Context?, intent: Intent?) {
        // Both arguments are nullable in the Kotlin signature, so a missing one ends handling
        // before any notification or preference write.
        if (intent == null || context == null) return
        val notificationHelper = NotificationHelper(context)

        val geofencingEvent = GeofencingEvent.fromIntent(intent)
        // A null event passes this check; the later safe calls then give a null transition, which
        // matches no branch, so nothing happens.
        if (geofencingEvent!=null && geofencingEvent.hasError()) {
            Log.d(TAG, "onReceive: Error receiving geofence event...")
            return
        }
        val geofences = geofencingEvent?.triggeringGeofences
        if (geofences!= null) {
            for (geofence in geofences) {
                Log.d(TAG, "onReceive: ${geofence.requestId}")
            }
        }
        // Only enter and exit are handled; any other transition value, such as dwell, produces no
        // notification and no state change.
        when(geofencingEvent?.geofenceTransition) {
            Geofence.GEOFENCE_TRANSITION_ENTER -> {

                // The notification goes out before the preferences change, and NotificationHelper
                // may suppress it entirely.
                notificationHelper.sendHighPriorityNotification(context.getString(R.string.do_not_disturb_on),
                    context.getString(R.string.do_not_disturb_on_desc), DoNotDisturbActivity::class.java)

                if (geofences!= null) {
                    for (geofence in geofences) {
                        Log.d(TAG, "onReceive: ${geofence.requestId}")
                        val geofenceID = geofence.requestId
                        setEnteredBlockedArea(context, geofenceID, true)
                    }
                }
            }
            Geofence.GEOFENCE_TRANSITION_EXIT -> {

                notificationHelper.sendHighPriorityNotification(context.getString(R.string.do_not_disturb_off),
                    "", DoNotDisturbActivity::class.java)

                if (geofences!= null) {
                    for (geofence in geofences) {
                        Log.d(TAG, "onReceive: ${geofence.requestId}")
                        val geofenceID = geofence.requestId
                        setEnteredBlockedArea(context, geofenceID, false)
                    }
                }
            }
        }
    }

    /**
     * Entering selects whitelist blocking and blocks contacts, and exiting selects blacklist
     * blocking and unblocks contacts. The list is saved even when no place matches, so an unknown
     * ID rewrites it unchanged.
     */
    private fun setEnteredBlockedArea(context: Context, geofenceID:String, enter:Boolean) {
        try {
            val selectedDNDPlaces = SharedPreference(context).getSelectedDNDPlaces()

            val dndPlace = selectedDNDPlaces.firstOrNull { it.geoFenceID == geofenceID }

            if (dndPlace != null) {
                dndPlace.enteredBlockedArea = enter

                // A single boolean shared by all places: if one fence exits while another is still
                // entered, this becomes false.
                SharedPreference(context).setIsUserInLocationPlaces(enter)

                CalldoradoBlocking.activateCallBlocking(
                    if (enter) {
                        BlockingState.WHITELIST_BLOCKING
                    } else {
                        BlockingState.BLACKLIST_BLOCKING
                    },
                    null, null
                )

                CalldoradoBlocking.blockContacts(enter)
            }
            SharedPreference(context).setSelectedDNDPlaces(selectedDNDPlaces)
        } catch (e: Exception) {
            // Any exception from the preference or blocking calls is swallowed here, so the
            // broadcast never crashes and only a stat is reported.
            e.message
            Calldorado.sendStat(context, "$TAG setEnteredBlockedArea Exception")
        }
    }
}
