/*
 * Gets a single location fix from the fused location provider, and separately tests whether two
 * coordinates lie within a radius in metres. getCurrentLocation registers a high-accuracy update
 * request on the main looper, passes the first delivered location to the caller's listener, then
 * unregisters itself. isLocationInRange is a pure distance check that shares no state with it.
 */
package weldavex.phoneblocker.geofence;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

public class LocationHelper {

    public static void getCurrentLocation(Context context, OnSuccessListener<Location> locationOnSuccessListener) {

        // Updates are requested about every 10 s and no faster than every 5 s, though only the
        // first delivered result is used.
        LocationRequest request = LocationRequest.create();
        request.setInterval(10000);
        request.setFastestInterval(5000);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(context);
        locationClient.requestLocationUpdates(request, new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                if (result == null) {
                    return;
                }
                // deliver only the first location, then stop listening
                for (Location location : result.getLocations()) {
                    // The listener runs on the main thread because the callback is bound to the
                    // main looper.
                    locationOnSuccessListener.onSuccess(location);
                    // Removing the callback stops further updates after the first location. A
                    // result with no locations skips the loop, so updates keep running until one
                    // arrives.
                    locationClient.removeLocationUpdates(this);
                    break;
                }
            }
        }, Looper.getMainLooper());

    }

    public static boolean isLocationInRange(double lat1, double lng1, double lat2, double lng2, int mRadius) {
        float[] distance = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, distance);
        // distanceBetween writes the distance in metres into distance[0]. The comparison is
        // inclusive, so a point 150 m away with mRadius 150 counts as in range.
        return distance[0] <= mRadius;
    }

}
