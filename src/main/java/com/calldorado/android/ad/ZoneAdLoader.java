/*
 * Starts the load of one ad zone and passes its results on. Each loadZones call builds a new
 * AdWaterfall over the given profiles, subscribes this loader to it and starts the first load with
 * loadNext. Every AdResultSet the waterfall publishes arrives in update, is logged, and is
 * published again to this loader's own observers.
 */
package com.calldorado.android.ad;

import android.content.Context;

import com.calldorado.android.DiagnosticLog;
import com.calldorado.data.AdProfileList;

import java.util.Observable;
import java.util.Observer;

/**
 * 	handles fetching of ad zones, observer of AdWaterfall.
 */
public class ZoneAdLoader extends Observable implements Observer
{

	private static final String TAG = ZoneAdLoader.class.getSimpleName();

	/**
	 * triggers the loading of a sent zone, and is notified about loading progress
	 * @param context the context to use
	 * @param adProfileModels the zone models to use
	 * @param resultCallback what triggered the ad load
	 */
	public final void loadZones(
			Context context,
			AdProfileList adProfileModels,
			AdResultSet.LoadTrigger resultCallback)
	{
		if (adProfileModels != null)
		{
			DiagnosticLog.debug(TAG,
					"adProfileModels.size() = " + adProfileModels
							.size());
		}
		else
		{
			DiagnosticLog.debug(TAG, "adProfileModels=null");
		}

		// A new waterfall is built on every call, so several zone loads can run side by side; all
		// of them report back into the same update method.
		lastContext = context;
		lastProfiles = adProfileModels;
		lastTrigger = resultCallback;
		AdWaterfall adWaterfall = new AdWaterfall(context, adProfileModels, resultCallback);
		adWaterfall.addObserver(ZoneAdLoader.this);
		adWaterfall.loadNext();
	}

	private Context lastContext;
	private AdProfileList lastProfiles;
	private AdResultSet.LoadTrigger lastTrigger;

	/**
	 * Loads the zone of the last loadZones call again, with the same trigger; does nothing before
	 * the first loadZones.
	 */
	public final void triggerLoad()
	{
		if (lastContext != null)
		{
			loadZones(lastContext, lastProfiles, lastTrigger);
		}
	}

	@Override
	public synchronized void update(Observable observable, Object data)
	{
		// The data is expected to be an AdResultSet or null; any other type would throw a
		// ClassCastException here.
		AdResultSet adResultSet = (AdResultSet) data;

		if (adResultSet != null)
		{
			DiagnosticLog.debug(TAG, "Zone loaded" + adResultSet.toString());
		}
		else
		{
			DiagnosticLog.debug(TAG, "adResultSet=" + adResultSet);
		}


		// Null results are passed on as well. setChanged must come first or Observable drops the
		// notification.
		setChanged();
		notifyObservers(adResultSet);
	}
}
