/*
 * Resolves the device's position and a place name on a background thread and hands them to a
 * LocationCallback. A last known location is read from the best enabled provider that the granted
 * permissions allow, with a scan of all enabled providers as a fallback. When a location is found
 * it is reverse geocoded; otherwise the country name from the SIM is geocoded forward instead.
 * Each successful geocode writes a locality into the location config held by Configs before the
 * callback runs. Results carrying a geocoded address are posted to the main looper, while several
 * of the null outcomes are reported directly from the worker thread.
 */
package com.calldorado.ui.aftercall.card_list;

import android.Manifest;
import android.annotation.SuppressLint;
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

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.calldorado.util.TelephonyUtil;

import java.util.List;
import java.util.Locale;

import core.Logger;

public class LocationApi {
    private final String tag = "LocationApi";

    public LocationApi() {

    }

    /**
     * Either argument may be null: the address is set only after a geocode returns at least one
     * result, and the location is set only when some provider had a last known position.
     */
    public static interface LocationCallback {
        void locationFetched(Address localAddress, Location lastKnownLocation);
    }

    /**
     * Returns immediately and does the work on a new thread, since provider lookups and Geocoder
     * calls can block.
     */
    public void fetchLocation(Context context, LocationCallback callback) {
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    Configs configs = CalldoradoApplication.getInstance(context).getConfigs();
                    // These flags decide which accuracy classes are tried below; with neither
                    // granted, no provider is requested and the SIM-country path is taken.
                    boolean permissionCoarseLocation = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                    boolean permissionFineLocation = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;


                    Logger.debug(tag, "fetchLocation()    permissionCoarseLocation = " + permissionCoarseLocation + ",   permissionFineLocation = " + permissionFineLocation);

                    LocationManager locationManager = (LocationManager)
                            context.getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager == null) {
                        Logger.debug(tag, "locationManager is null");
                        return;
                    }
                    Criteria c = new Criteria();
                    // Disallowing cost keeps getBestProvider from choosing providers that may
                    // incur monetary charges.
                    c.setCostAllowed(false);
                    String provider = null;
                    try {
                        // Coarse is tried first, and fine only when coarse yields no enabled
                        // provider, so a device granting both normally gets the coarse provider.
                        if (permissionCoarseLocation) {
                            c.setAccuracy(Criteria.ACCURACY_COARSE);
                            provider = locationManager.getBestProvider(c, true);
                        }
                        if (provider == null && permissionFineLocation) {
                            c.setAccuracy(Criteria.ACCURACY_FINE);
                            provider = locationManager.getBestProvider(c, true);
                        }
                    } catch (NullPointerException e) {
                        // A NullPointerException from the provider lookup ends the thread without
                        // reporting any result.
                        return;
                    }
                    // Without a provider there is no coordinate, so the SIM country stands in for
                    // the location, and only an address, never a Location, can be reported.
                    if (provider == null) {
                        Logger.debug(tag, "Unable to fetch a location provider");
                        if (context == null) {
                            if (callback != null) {
                                callback.locationFetched(null, null);
                            }
                        }
                        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                        // getSimCountry is called afresh for each use, and both it and its country
                        // name must be non-null before geocoding.
                        if (TelephonyUtil.getSimCountry(context) != null && TelephonyUtil.getSimCountry(context).getCountryName() != null) {
                            // Forward geocoding with a limit of 1 returns at most one candidate,
                            // which is the one used below.
                            List<Address> addressList1 = geocoder.getFromLocationName(TelephonyUtil.getSimCountry(context).getCountryName(), 1);

                            if (addressList1 == null || addressList1.size() <= 0) {
                                if (callback != null) {
                                    callback.locationFetched(null, null);
                                }
                            } else {
                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                // Locality is preferred, then country name, so a result with a
                                // null locality and a set country name stores the country name. If
                                // both are null, the previously saved locality is written back
                                // unchanged.
                                String localAddress = addressList1.get(0).getLocality() == null ? addressList1.get(0).getCountryName() : addressList1.get(0).getLocality() ;

                                if (localAddress == null) {
                                    localAddress = configs.getLocationConfig().getLocality();
                                }
                                Logger.debug(tag, "locality= " + localAddress);
                                // The name is persisted before the callback is posted, so readers
                                // of the location config see it even when no callback was given.
                                configs.getLocationConfig().setLocality(localAddress);
                                mainHandler.post(() -> {
                                    if (callback != null) {
                                        callback.locationFetched(addressList1.get(0), null);
                                    }
                                });
                            }
                        } else if (callback != null) {
                            callback.locationFetched(null, null);
                        }
                        // This return ends the no-provider branch even when the SIM country is
                        // unknown, in which case a pair of nulls is reported.
                        return;
                    }
                    Logger.debug(tag, "weather test 1    provider = " + provider);

                    // getLastKnownLocation only returns a cached fix and does not request new
                    // updates, so it can be null.
                    Location lastKnownLocation = locationManager.getLastKnownLocation(provider);

                    if (lastKnownLocation == null) {
                        // Falls back to the most accurate cached fix across all enabled providers.
                        lastKnownLocation = findLastKnownLocation(context);
                    }

                    Logger.debug(tag,"fetchLocation: " + lastKnownLocation);

                    if (lastKnownLocation != null) {
                        Logger.debug(tag,"weather test 2");


                        Logger.debug(tag,"Latitude = " + lastKnownLocation.getLatitude());
                        Logger.debug(tag,"Longtitude = " + lastKnownLocation.getLongitude());

                        try {
                            Geocoder geocoder;
                            if (context == null) {
                                callback.locationFetched(null, null);
                            }
                            // The SIM country check gates reverse geocoding here too, although
                            // only coordinates are passed; with no SIM country, the location is
                            // reported without an address.
                            if (TelephonyUtil.getSimCountry(context) != null && TelephonyUtil.getSimCountry(context).getCountryName() != null) {
                                geocoder = new Geocoder(context, Locale.getDefault());
                                List<Address> addressList = geocoder.getFromLocation(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), 1);

                                if (addressList == null || addressList.size() <= 0) {
                                    if (callback != null) {
                                        callback.locationFetched(null, lastKnownLocation);
                                    }
                                } else if (addressList != null) {
                                    Address address = addressList.get(0);
                                    // Because this starts as the empty string, a null first
                                    // element stores an empty locality, which the null check below
                                    // does not replace.
                                    String localAddress = "";

                                    if (address != null) {
                                        localAddress = address.getLocality() == null ? address.getCountryName() : address.getLocality() ;
                                        Logger.debug(tag,"address.getLocality() = " + address.getLocality());
                                        Logger.debug(tag,"address.getCountryName() = " + address.getCountryName());
                                    }

                                    if (localAddress == null) {
                                        localAddress = configs.getLocationConfig().getLocality();
                                    }
                                    Logger.debug(tag,"locality= " + localAddress);
                                    configs.getLocationConfig().setLocality(localAddress);

                                    Logger.info(tag,localAddress);
                                    // These copies are needed because lastKnownLocation is
                                    // reassigned above, and lambdas can only capture effectively
                                    // final variables.
                                    Location finalLastKnownLocation = lastKnownLocation;
                                    Address finalAddress = address;
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        if (callback != null) {
                                            callback.locationFetched(finalAddress, finalLastKnownLocation);
                                        }
                                    });
                                }
                            } else if (callback != null) {
                                callback.locationFetched(null, lastKnownLocation);
                            }
                        } catch (Exception e) {
                            // Any geocoding failure, such as an IOException from the geocoder
                            // service, still delivers the coordinates, posted to the main looper.
                            Logger.debug(tag,"weather test 3");
                            e.printStackTrace();
                            Location finalLastKnownLocation1 = lastKnownLocation;
                            new Handler(Looper.getMainLooper()).post(() -> {
                                if (callback != null) {
                                    callback.locationFetched(null, finalLastKnownLocation1);
                                }
                            });
                        }

                    } else {
                        // With no cached fix anywhere, this behaves like the no-provider path and
                        // geocodes the SIM country name, this time on another new thread.
                        Logger.debug(tag,"weather test 4");
                        if (context == null) {
                            if (callback != null) {
                                callback.locationFetched(null, null);
                            }
                        }
                        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                        // This thread is started from the worker thread, which ends right after,
                        // so its exceptions are caught by its own catch and not the outer one.
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    if (TelephonyUtil.getSimCountry(context) != null
                                            && TelephonyUtil.getSimCountry(context).getCountryName() != null) {
                                        List<Address> addressList1 = geocoder
                                                .getFromLocationName(
                                                        TelephonyUtil.getSimCountry(context).getCountryName(), 1);

                                        if (addressList1 == null || addressList1.size() <= 0) {
                                            if (callback != null) {
                                                callback.locationFetched(null,null);
                                            }
                                        } else {
                                            Handler mainHandler = new Handler(Looper.getMainLooper());
                                            Address address = addressList1.get(0);
                                            String localAddress = "";
                                            if (address != null) {
                                                localAddress = address.getLocality() == null ? address.getCountryName() : address.getLocality() ;
                                                Logger.debug(tag,"address.getLocality() = " + address.getLocality());
                                                Logger.debug(tag,"address.getCountryName() = " + address.getCountryName());
                                            }

                                            if (localAddress == null) {
                                                localAddress = configs.getLocationConfig().getLocality();
                                            }
                                            Logger.debug(tag,"locality= " + localAddress);
                                            configs.getLocationConfig().setLocality(localAddress);
                                            // The callback receives the first geocoded Address
                                            // itself, not the locality string derived from it.
                                            Runnable myRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (callback != null) {
                                                        callback.locationFetched(addressList1.get(0),null);
                                                    }
                                                }
                                            };
                                            mainHandler.post(myRunnable);
                                        }
                                    } else if (callback != null) {
                                        callback.locationFetched(null,null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (callback != null) {
                                        callback.locationFetched(null,null);
                                    }
                                }
                            }
                        }).start();
                    }

                }catch (Exception ignored){
                    // Any other exception on the worker thread, such as a SecurityException from
                    // getLastKnownLocation, is reported as a pair of nulls on that thread.
                    if (callback != null) {
                        callback.locationFetched(null, null);
                    }
                }
            }
        }.start();
    }

    // Returns the most accurate last known location among the enabled providers
    @SuppressLint("MissingPermission")
    private static Location findLastKnownLocation(Context ctx)
    {
        // Any exception, including a null LocationManager, yields null, so fetchLocation moves on
        // to the SIM-country path.
        try {
            LocationManager mlocationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            // getProviders(true) lists only enabled providers; an empty list leaves bestLocation
            // null.
            List<String> providers = mlocationManager.getProviders(true);

            Location bestLocation = null;
            for (String provider : providers) {
                // If neither location permission is granted, the scan stops with null at the first
                // provider, before any getLastKnownLocation call.
                if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return null;
                }
                Location l = mlocationManager.getLastKnownLocation(provider);

                if (l == null) {

                    continue;

                }

                // getAccuracy is an estimated radius in meters, so smaller wins: a 5 m GPS fix
                // replaces a 30 m network fix. On a tie, the earlier provider's fix is kept.
                if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {


                    bestLocation =l;

                }

            }
            return bestLocation;



        } catch (Exception e){
           return null;
        }
    }

}
