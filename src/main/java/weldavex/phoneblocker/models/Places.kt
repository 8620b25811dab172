/*
 * A named map location with geofence state; enteredBlockedArea can change after creation.
 */
package weldavex.phoneblocker.models

import com.google.android.gms.maps.model.LatLng

data class Places (
    val name: String? = "",
    val latLng:LatLng?,
    val geoFenceID:String = "$name--$latLng",
    var enteredBlockedArea:Boolean =false
)
