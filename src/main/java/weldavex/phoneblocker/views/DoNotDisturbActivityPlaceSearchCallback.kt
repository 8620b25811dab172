package weldavex.phoneblocker.views

import android.widget.Toast
import com.google.android.gms.maps.model.LatLng
import weldavex.phoneblocker.places.ISearchPlacesCallback
import weldavex.phoneblocker.places.models.place.Place

/**
 * A callback implementation to handle the success and failure events of the `ISearchPlacesCallback`
 * for this specific Activity.
 *
 * @param activity The `DoNotDisturbActivity` instance associated with this callback.
 */
class DoNotDisturbActivityPlaceSearchCallback(private val activity: DoNotDisturbActivity) : ISearchPlacesCallback {

    /**
     * Called when the place search operation is successful.
     *
     * @param places The list of places found.
     */
    override fun success(places: List<Place>?) {
        // Checks if the list of places is null or empty and returns if it is.
        if (places.isNullOrEmpty()) return

        // Loop through each place in the list of places.
        for (place: Place in places) {
            // Run on the UI thread to ensure UI changes are made from the main thread.
            activity.runOnUiThread {
                // We use a try-catch block to handle any exceptions that may occur.
                try {
                    // Get the geographical location of the place.
                    val geometry = place.geometry
                    // A missing geometry or location throws here and is caught below, skipping
                    // only this place.
                    val location = geometry.location

                    // Check if we can add more places to DND locations.
                    if (activity.checkPlacesLimit()) {
                        val latLng = LatLng(location.lat, location.lng)
                        activity.checkAddPlaceExistBefore(latLng)
                    }

                } catch (e: NullPointerException) {
                    // Only NullPointerException is caught; any other exception propagates on the
                    // UI thread.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Called when there is an error during the places search operation.
     *
     * @param errorMessage the error message.
     */
    override fun error(errorMessage: String) {
        activity.runOnUiThread {
            // The errorMessage text is not shown; the user always sees this fixed message.
            Toast.makeText(activity, "Can not get places!", Toast.LENGTH_SHORT).show()
        }
    }
}
