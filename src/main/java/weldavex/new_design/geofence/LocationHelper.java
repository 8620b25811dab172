/*
 * Wraps the fused location provider for one-shot position reads and distance checks.
 * getCurrentLocation starts high-accuracy updates on the main looper and passes the first reported
 * fix to the caller's listener, after which its callback unregisters itself. isLocationInRange
 * compares the straight-line distance between two coordinates with a radius in metres.
 */
package weldavex.new_design.geofence;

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

    public static void getCurrentLocation(Context context, OnSuccessListener<Location> onSuccessListener) {
        LocationRequest locationRequest = LocationRequest.create();
        // Intervals are in milliseconds: about every 10 s, and no faster than every 5 s.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        LocationCallback locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // A null result is ignored and updates keep running, so the listener can still be
                // called by a later result.
                if (locationResult == null) {
                    return;
                }
                // Deliver only the first location, then stop listening
                for (final Location location : locationResult.getLocations()) {
                    onSuccessListener.onSuccess(location);
                    // Removal comes after the listener call; a result with an empty location list
                    // skips the loop and leaves updates running.
                    fusedLocationProviderClient.removeLocationUpdates(this);
                    break;
                }
            }
        };

        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
    }

    /**
     * The boundary counts as inside: a distance of 150.0 m with rangeMeters 150 returns true.
     * distanceBetween writes the distance in metres into results[0].
     */
    public static boolean isLocationInRange(double latA, double lngA, double latB, double lngB, int rangeMeters) {
        float[] results = new float[1];
        Location.distanceBetween(latA, lngA, latB, lngB, results);
        return results[0] <= rangeMeters;
    }
}
