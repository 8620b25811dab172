/*
 * Loads the ads for the bottom placement zone and hands the result to a single listener. The
 * constructor looks up that zone's profile list in the application's ad container, starts a
 * ZoneAdLoader and registers itself as its observer; when that loader notifies, update passes the
 * result on. If the container, zone list or zone is missing, it logs diagnostics and calls update
 * directly with null. The listener therefore still gets one onAdLoadingFinished call, with a null
 * result.
 */
package com.calldorado.android.ad;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.data.AdProfileList;
import com.calldorado.util.AppIconLoader;

import java.util.Observable;
import java.util.Observer;

/**
 * the class to load all the ads
 */
public class AdLoader3 implements Observer {

	private static final String TAG = "tkQ";

	private AdLoadingCallbacks.AdLoadingListener listener;

	public AdLoader3(Context context, AdLoadingCallbacks.AdLoadingListener adLoadingListener, AdResultSet.LoadTrigger loadTrigger) {
		// Stored first because the failure branch below calls update before the constructor
		// returns, and update uses it.
		listener = adLoadingListener;
		AdContainer adContainer = CalldoradoApplication
				.getInstance(context.getApplicationContext()).getAdContainer();
		final String zone = LocationHelper.getBottomAdPlacement();
		if (adContainer == null
				|| adContainer.getAdZoneList() == null
				|| adContainer.getAdZoneList().getZone(zone) == null) {
			DiagnosticLog.error(TAG, "Could not load zone or profiles");

			if (adContainer != null) {
				DiagnosticLog.warn(TAG, "adContainer "
						+ adContainer.toString());
				AppIconLoader.showDebugMessage(context, "Adcontainer is null");
			}
			if (adContainer != null && adContainer.getAdZoneList() != null) {
				DiagnosticLog.warn(
						TAG,
						"adContainer.getAdZoneList() "
								+ adContainer.getAdZoneList().toString());
				AppIconLoader.showDebugMessage(context, "Adzone list is null");
			}
			if (adContainer != null && adContainer.getAdZoneList() != null
					&& adContainer.getAdZoneList().getZone(zone) == null) {
				AppIconLoader.showDebugMessage(context, "Ad zone is null");
				DiagnosticLog
						.warn(TAG,
								"adContainer.getAdZoneList().getZone(zone) "
										+ adContainer.getAdZoneList()
												.getZone(zone));
			}
			update(null, null);
			return;
		}

		AdProfileList profiles = adContainer.getAdZoneList().getZone(zone)
				.getAdProfileList();

		ZoneAdLoader zoneAdLoader = new ZoneAdLoader();
		adContainer.getAdZoneList().getZone(zone).setLoader(zoneAdLoader);
		zoneAdLoader.addObserver(this);
		zoneAdLoader.loadZones(context, profiles, loadTrigger);
	}

	/**
	 * Synchronized so concurrent notifications reach the listener one at a time. The data is cast
	 * directly, so anything other than an AdResultSet or null throws ClassCastException.
	 */
	@Override
	public synchronized void update(Observable observable, Object data) {
		AdResultSet adResultSet = (AdResultSet) data;
		listener.onAdLoadingFinished(adResultSet);
	}
}
