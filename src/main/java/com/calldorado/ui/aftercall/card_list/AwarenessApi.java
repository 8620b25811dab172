/*
 * Finds where the device is and turns that into an address for one LocationCallback, starting a
 * worker thread per fetchLocation call. It first picks an enabled location provider, coarse
 * accuracy before fine, and reads that provider's cached fix. If that provider has none, it uses
 * the most accurate cached fix of any enabled provider. With a fix and a known SIM country it
 * reverse-geocodes the coordinates; without a provider or a fix it geocodes the SIM country's name
 * instead. Each geocoding path that gets a result writes a locality into the shared location
 * config. No new fix is ever requested; only cached fixes are read.
 */
package com.calldorado.ui.aftercall.card_list;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import logging.Logger;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.calldorado.util.TelephonyUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Resolves the device's position or, failing that, the SIM country's address, and reports the
 * result through LocationCallback. All lookups run on background threads.
 */
public class AwarenessApi {

    /**
     * Tag for the debug logs written from the worker threads.
     */
    private final String logTag = AwarenessApi.class.getSimpleName();


    /**
     * Scans every enabled provider and keeps the cached fix with the smallest accuracy value,
     * which is a radius in meters, so the tightest fix wins; for example, fixes of 25 m and 1200 m
     * give the 25 m one. Returns null when both location permissions are denied, when no provider
     * holds a fix, or when anything throws, because the result is only assigned after the loop
     * finishes.
     */
    private static Location findLastKnownLocation(Context context) {
        Location l = null;

        try {
            LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = mLocationManager.getProviders(true);
            Location bestLocation = null;
            for (String provider : providers) {
                // Checked before each getLastKnownLocation call; with neither coarse nor fine
                // permission the scan stops with null.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return null;
                }
                Location lastKnown = mLocationManager.getLastKnownLocation(provider);
                if (lastKnown == null) {
                    continue;
                }
                if (bestLocation == null || lastKnown.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = lastKnown;
                }
            }
            l = bestLocation;
        } catch (Exception e) {

        }
        return l;
    }

    /**
     * Returns at once; the work runs on a new thread and the result arrives through callback,
     * which may be null. The result is not delivered on a fixed thread. Found addresses and the
     * exception fallback are posted to the main looper. (null, null) failures, and the
     * location-only result when there is no SIM country, are delivered on the worker thread.
     */
    public final void fetchLocation(final Context context, final LocationCallback callback) {

        new Thread() {
            public void run() {
                super.run();

                // Any exception escaping this block reports (null, null) to the callback.
                try {
                    Configs configs = CalldoradoApplication.getInstance(context).getConfigs();

                    // Kept as flags so the provider search tries coarse accuracy only when coarse
                    // access is granted, and fine only when fine access is.
                    int res = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                    boolean permissionCoarseLocation = res == PackageManager.PERMISSION_GRANTED;
                    res = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                    boolean permissionFineLocation = res == PackageManager.PERMISSION_GRANTED;


                    Logger.debug(logTag, "fetchLocation()    permissionCoarseLocation = " + (permissionCoarseLocation) + ",   permissionFineLocation = " + permissionFineLocation);

                    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    // Returning here ends the thread without calling the callback.
                    if (locationManager == null) {
                        Logger.debug(logTag, "locationManager is null");
                        return;
                    }

                    Criteria locationCriteria = new Criteria();

                    // Rules out providers that may cost the user money, so getBestProvider only
                    // picks free ones.
                    locationCriteria.setCostAllowed(false);

                    String provider = null;


                    try {
                        if (permissionCoarseLocation) {
                            locationCriteria.setAccuracy(Criteria.ACCURACY_COARSE);

                            // Only enabled providers are considered; null means none match the
                            // criteria.
                            provider = locationManager.getBestProvider(
                                    locationCriteria, true);
                        }

                        // Fine accuracy is a second attempt: for example when coarse permission is
                        // denied, or when coarse is granted but no enabled provider matched. Once
                        // coarse finds a provider, this search is skipped.
                        if (provider == null && permissionFineLocation) {
                            locationCriteria.setAccuracy(Criteria.ACCURACY_FINE);

                            provider = locationManager.getBestProvider(
                                    locationCriteria, true);
                        }
                    } catch (NullPointerException ne) {
                        // A NullPointerException during the provider search ends the thread
                        // silently, without a callback.
                        return;
                    }


                    if (provider == null) {
                        Logger.debug(logTag, "Unable to fetch a location provider");

                        if (context == null && callback != null) {
                            callback.locationFetched(null, null);
                        }
                        // Without a provider, resolve the SIM country instead
                        Geocoder gcd = new Geocoder(context, Locale.getDefault());
                        // The SIM country must exist and have a name; otherwise the else branch
                        // below reports (null, null).
                        if (TelephonyUtil.getSimCountry(context) != null && TelephonyUtil.getSimCountry(context).getName() != null) {
                            // Asks for at most one match; an IOException from the geocoder reaches
                            // the outer catch, which reports (null, null).
                            final List<Address> list = gcd.getFromLocationName(TelephonyUtil.getSimCountry(context).getName(), 1);

                            if (list.size() > 0) {
                                String locality;

                                Handler handler = new Handler(Looper.getMainLooper());
                                // Locality falls back to the country name; for example, an address
                                // with no locality but country name "Norway" yields "Norway".
                                locality = list.get(0).getLocality() ==
                                        null ? list.get(0).getCountryName() : list.get(0).getLocality();

                                if (locality == null) {
                                    // When both are null, the previously stored locality is kept
                                    // instead of being overwritten with null.
                                    locality = configs.getLocationConfig().getLocality();
                                }

                                Logger.debug(logTag, "locality= " + locality);
                                // Written on the worker thread before the callback is posted, so
                                // the config already holds the new locality when the callback
                                // runs.
                                configs.getLocationConfig().setLocality(locality);

                                // The first address, without coordinates, is delivered on the main
                                // thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyFirstAddress(callback, list);
                                    }
                                });
                            } else if (callback != null) {
                                callback.locationFetched(null, null);
                            }
                        } else if (callback != null) {
                            callback.locationFetched(null, null);
                        }


                    } else {
                        Logger.debug(logTag, "weather test 1    provider = " + provider);

                        Location location;
                        // Returns null if this provider holds no cached fix; then every enabled
                        // provider is scanned.
                        location = locationManager.getLastKnownLocation(provider);
                        if (location == null) {
                            location = findLastKnownLocation(context);
                        }

                        Logger.debug(logTag, "fetchLocation: " + location);

                        if (location != null) {
                            Logger.debug(logTag, "weather test 2");
                            Logger.debug(logTag, "Latitude = " + location.getLatitude());
                            Logger.debug(logTag, "Longtitude = " + location.getLongitude());

                            try {
                                if (context == null) {
                                    callback.locationFetched(null, null);
                                }
                                // The SIM country only decides whether to reverse-geocode; its
                                // name is not used in the coordinate lookup.
                                if (TelephonyUtil.getSimCountry(context) != null && TelephonyUtil.getSimCountry(context).getName() != null) {
                                    Geocoder gcd = new Geocoder(context, Locale.getDefault());
                                    // An empty result makes get(0) throw, and an IOException from
                                    // this lookup also lands in the catch below; both end with the
                                    // fix reported without an address.
                                    List<Address> list = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                    Address address = list.get(0);

                                    // Starts empty, so a null address entry stores an empty
                                    // locality rather than the stored fallback.
                                    String locality = "";

                                    if (address != null) {
                                        locality = address.getLocality() ==
                                                null ? address.getCountryName() : address.getLocality();
                                        Logger.debug(logTag, "address.getLocality() = " + address.getLocality());
                                        Logger.debug(logTag, "address.getCountryName() = " + address.getCountryName());
                                    }

                                    if (locality == null) {
                                        locality = configs.getLocationConfig().getLocality();
                                    }

                                    Logger.debug(logTag, "locality= " + locality);
                                    configs.getLocationConfig().setLocality(locality);
                                    Logger.info(logTag, locality);

                                    // The anonymous Runnable can capture only final or effectively
                                    // final variables, and location is reassigned above, hence
                                    // these copies.
                                    final Address finalAddress = address;
                                    final Location finalLocation = location;
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            notifyAddressAndLocation(callback, finalAddress, finalLocation);
                                        }
                                    });

                                } else if (callback != null) {

                                    // Without a SIM country the fix is reported with no address,
                                    // directly on this worker thread.
                                    callback.locationFetched(null, location);
                                }
                            } catch (Exception e) {
                                // Any failure in the reverse lookup still reports the fix, posted
                                // to the main thread with a null address.
                                Logger.debug(logTag, "weather test 3");

                                e.printStackTrace();
                                final Location finalLocation1 = location;
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyLocation(callback, finalLocation1);
                                    }
                                });
                            }
                        } else {
                            Logger.debug(logTag, "weather test 4");
                            if (context == null && callback != null) {
                                callback.locationFetched(null, null);
                            }
                            // Built here and captured by the thread below.
                            Geocoder gcd = new Geocoder(context, Locale.getDefault());
                            // The SIM-country lookup runs on a second worker thread, and the
                            // current thread ends right after starting it. The outer catch
                            // therefore never sees this thread's exceptions; only the IOException
                            // caught inside becomes a callback.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (TelephonyUtil.getSimCountry(context) != null && TelephonyUtil.getSimCountry(context).getName() != null) {
                                            List<Address> list = gcd.getFromLocationName(TelephonyUtil.getSimCountry(context).getName(), 1);

                                            // When the lookup returns no addresses, this branch
                                            // reports nothing and the callback is not called.
                                            if (list.size() > 0) {
                                                String locality = "";

                                                Handler handler = new Handler(Looper.getMainLooper());

                                                Address address;
                                                address = list.get(0);

                                                if (address != null) {
                                                    locality = address.getLocality() ==
                                                            null ? address.getCountryName() : address.getLocality();
                                                    Logger.debug(logTag, "address.getLocality() = " + address.getLocality());
                                                    Logger.debug(logTag, "address.getCountryName() = " + address.getCountryName());
                                                }

                                                // Reached only when the address has neither locality
                                                // nor country name; the stored locality is then
                                                // kept.
                                                if (locality == null) {
                                                    locality = configs.getLocationConfig().getLocality();
                                                }

                                                Logger.debug(logTag, "locality= " + locality);
                                                configs.getLocationConfig().setLocality(locality);

                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        notifyFirstAddress(callback, list);
                                                    }
                                                });
                                            }

                                        } else if (callback != null) {
                                            callback.locationFetched(null, null);
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        if (callback != null) {
                                            callback.locationFetched(null, null);
                                        }
                                    }
                                }

                                // Same as the outer helper; the list must be non-empty, which the
                                // size check above ensures.
                                private void notifyFirstAddress(LocationCallback callback, List<Address> list) {
                                    if (callback != null) {
                                        callback.locationFetched(list.get(0), null);
                                    }
                                }
                            });

                            thread.start();
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        // An exception from the callback itself is dropped, so it cannot end this thread.
                        try {
                            callback.locationFetched(null, null);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }

            // Sends the first geocoded address with no location; callers check that the list is
            // non-empty before posting this.
            private void notifyFirstAddress(LocationCallback callback, List<Address> finalList) {
                if (callback != null) {
                    callback.locationFetched(finalList.get(0), null);
                }
            }

            // Both values come from the reverse-lookup path; the address is null if the geocoder
            // returned a null entry.
            private void notifyAddressAndLocation(LocationCallback callback, Address finalAddress, Location finalLocation) {
                if (callback != null) {
                    callback.locationFetched(finalAddress, finalLocation);
                }
            }

            // Used only by the exception path, so the address is always null here.
            private void notifyLocation(LocationCallback callback, Location finalLocation1) {
                if (callback != null) {
                    callback.locationFetched(null, finalLocation1);
                }
            }
        }.start();
    }

    /**
     * Results arrive as pairs: (address, null) from a SIM-country lookup, (address, location) from
     * a reverse lookup, (null, location) when the fix could not be turned into an address, and
     * (null, null) on failure.
     */
    public interface LocationCallback {
        void locationFetched(Address address, Location location);
    }

}
