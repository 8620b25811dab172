/*
 * Keeps one process-wide cached location in static fields and refreshes it at most once every 15
 * minutes. refreshLocation checks the interval, then the location permissions, then picks an
 * enabled provider, trying coarse accuracy first and fine accuracy second. It stores that
 * provider's last known location and makes no new location request. The class also triggers the ad
 * loader of the business-bottom zone, whose key getBottomAdPlacement returns.
 */
package com.calldorado.android.ad;

import android.Manifest;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.text.format.DateUtils;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.DiagnosticLog;

public class LocationHelper
{
    private static final String TAG = LocationHelper.class.getSimpleName();

    /**
     * Shared by all callers; null until a refresh succeeds, or after a refresh whose provider had
     * no last known fix.
     */
    private static Location lastLocation;
    /**
     * Starting at 0 lets the first call always pass the interval check.
     */
    private static long lastRefreshTime = 0;

    public static Location getLastLocation()
    {
        return lastLocation;
    }

    public static void refreshLocation(Context context)
    {
        DiagnosticLog.debug(TAG, "Trying to refresh location");
        if (context == null)
        {
            DiagnosticLog.debug(TAG, "Context not set - quit location refresh");
            return;
        }

        // Example: after a refresh at time t, a call at t+10 minutes returns here and a call at
        // t+16 minutes goes on. This cheap check skips the lock in the common case.
        if ((lastRefreshTime + (DateUtils.MINUTE_IN_MILLIS * 15)) > System
                .currentTimeMillis())
        {
            DiagnosticLog
                    .debug(TAG, "It's not time yet for refreshing the location");
            return;
        }

        // The lock is the passed context object, so only callers using the same context exclude
        // each other. AdTargeting always passes the application context. The interval is checked
        // again inside the lock so a thread that waited does not refresh a second time.
        synchronized (context)
        {
            if ((lastRefreshTime + (DateUtils.MINUTE_IN_MILLIS * 15)) > System
                    .currentTimeMillis())
            {
                DiagnosticLog.debug(TAG,
                        "Another thread updated the loation already");
                return;
            }

            boolean courseAccess = false;
            boolean fineAccess = false;

            try
            {
                // Must use or self in case of a Services context (rather than a
                // Activity context).
                courseAccess = context.checkCallingOrSelfPermission(
                        Manifest.permission.ACCESS_COARSE_LOCATION) == 0;
                fineAccess = context.checkCallingOrSelfPermission(
                        Manifest.permission.ACCESS_FINE_LOCATION) == 0;
            }
            catch (Exception e)
            {
                return;

            }

            // Returning here also leaves lastRefreshTime unchanged, so every later call checks the
            // permissions again.
            if (!courseAccess && !fineAccess)
            {
                DiagnosticLog
                        .debug(TAG, "No permissions for requesting the location");
                return;
            }

            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null)
            {
                DiagnosticLog
                        .debug(TAG, "Unable to fetch a location manager");
                return;
            }
            
            String locationProviderName = null;

            Criteria locationCriteria = new Criteria();
            // Providers that may cost money are excluded, and getBestProvider with true only
            // returns enabled providers. Fine accuracy is tried only when coarse found nothing.
            locationCriteria.setCostAllowed(false);
            try
            {
                if (courseAccess)
                {
                    locationCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
                    locationProviderName = locationManager
                            .getBestProvider(locationCriteria, true);
                }
                if (locationProviderName == null)
                {
                    if (fineAccess)
                    {
                        locationCriteria.setAccuracy(Criteria.ACCURACY_FINE);
                        locationProviderName = locationManager
                                .getBestProvider(locationCriteria, true);
                    }

                }
            } catch (NullPointerException e)
            {
                return;
            }

            if (locationProviderName == null)
            {
                DiagnosticLog
                        .debug(TAG, "Unable to fetch a location provider");
                return;
            }

            // The time is stamped before the read, so a null last known fix still replaces the
            // cached location and blocks retries for 15 minutes.
            lastRefreshTime = System.currentTimeMillis();
            lastLocation = locationManager
                    .getLastKnownLocation(locationProviderName);

            if (lastLocation != null)
            {
                DiagnosticLog.debug(TAG,
                        "Latitude = " + lastLocation.getLatitude());
                DiagnosticLog.debug(TAG,
                        "Longtitude = " + lastLocation.getLongitude());
            }
        }
    }

	/**
	 * Calls triggerLoad only when the container, zone list, zone and loader all exist; otherwise
	 * it does nothing.
	 */
	public static void triggerBusinessBottomAd(Context context)
	{
		AdContainer adContainer = CalldoradoApplication.getInstance(context).getAdContainer();
		if (adContainer != null && adContainer.getAdZoneList() != null && adContainer.getAdZoneList()
				.getZone(
						"completed_in_phonebook_business_bottom") != null && adContainer
				.getAdZoneList()
				.getZone("completed_in_phonebook_business_bottom")
				.getLoader() != null)
		{
			CalldoradoApplication.getInstance(context).getAdContainer().getAdZoneList().getZone(
					"completed_in_phonebook_business_bottom").getLoader().triggerLoad();
		}
	}

	public static String getBottomAdPlacement()
	{
		// Same zone key that triggerBusinessBottomAd looks up.
		return "completed_in_phonebook_business_bottom";
	}
}
