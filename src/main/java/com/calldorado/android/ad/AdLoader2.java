/*
 * Wraps one ad adapter for one entry of a waterfall and reports how its load ended. The
 * constructor asks AdAdapterFactory for an adapter, registers this loader as the adapter's
 * listener and calls prepareAd. load() marks the shared AdProfileModel as in transit, stamps the
 * request time and asks the adapter to fetch. The adapter then calls onAdLoaded or onAdFailed, and
 * both go through finish. finish stamps the response time and the final status, builds an
 * AdResultSet and hands it to the observers. Construct first, then call load() once hasAdapter()
 * is true.
 */
package com.calldorado.android.ad;

import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.ad.adaptor.AdProvider;
import com.calldorado.android.ad.adaptor.AdProviderBase;
import com.calldorado.data.AdProfileModel;
import com.calldorado.util.AppIconLoader;

import java.util.Observable;

public class AdLoader2 extends Observable implements AdProviderBase.AdProviderListener
{

	private static final String TAG = AdLoader2.class.getSimpleName();
	/**
	 * Stays null when the factory matched no usable provider; hasAdapter() lets callers test this
	 * before calling load().
	 */
	private AdProvider adapter;
	private Context context;
	/**
	 * Passed unchanged into every AdResultSet, so observers can tell why the load was started.
	 */
	private AdResultSet.LoadTrigger resultCallback;
	private AdProfileModel profileModel;
	/**
	 * Index of this entry in the waterfall; it is reported in the result only when the load
	 * succeeds.
	 */
	private final int position;

	/**
	 * Builds an adloader, selects the correct type of adapter and prepares it.
	 * @param context the context to set the adapter up with
	 * @param adProfileModel the profilemodel to set the adapter up with
	 * @param position position in waterfall
	 * @param loadTrigger the reason why the load has been triggered
	 */
	public AdLoader2(Context context, AdProfileModel adProfileModel, int position, AdResultSet.LoadTrigger loadTrigger )
	{
		this.context = context;
		this.profileModel = adProfileModel;
		this.position = position;
		resultCallback = loadTrigger;

		AdAdapterFactory factory = new AdAdapterFactory(context, profileModel);
		// Kept because finish() reads the debug-broadcast flag from it on every result.
		clientConfig =
				CalldoradoApplication.getInstance(
						context)
						.getClientConfig();
		adapter = factory.createAdapter();
		if (adapter != null)
		{

			// The listener is set before prepareAd and before any fetch, so every adapter callback
			// reaches onAdLoaded or onAdFailed.
			adapter.setListener(AdLoader2.this);
			adapter.prepareAd();
		}
		else
		{
			DiagnosticLog.error(TAG, "adLoader==null - can't setup ad loading");
			AppIconLoader.reportIssue(context, "the adloader is null");
		}
	}

	/**
	 * triggers an ad load in a specific adapter, and notifies the observers of success/failure
	 */
	public final void load()
	{
		if (profileModel != null)
		{
			// The status is stored as the enum name, for example "IN_TRANSIT"; finish() overwrites
			// it with the outcome.
			profileModel.setLoadStatus(String.valueOf(AdLoadStatus.IN_TRANSIT));
			// Pairs with the response time set in finish(); together they give the load duration.
			profileModel.setRequestTime(System.currentTimeMillis());

			adapter.fetchAd(context);

		}
		else
		{
			DiagnosticLog.warn(TAG, "load skipped, no model attached");
			AppIconLoader.reportIssue(context, "adprofilemodel is null, ad load skipped");
		}
	}

	public final boolean hasAdapter()
	{
		return adapter != null;
	}

	private ClientConfig clientConfig;

	/**
	 * Shared end point of both adapter callbacks. It updates the model's timing, finished flag and
	 * status, then publishes one AdResultSet to the observers.
	 */
	private void finish(boolean result, String errorDescription)
	{
		if(profileModel != null)
		{
			profileModel.setResponseTime(System.currentTimeMillis());
		}
		// Observable only delivers notifyObservers after setChanged, so this must run before the
		// notification at the end.
		setChanged();
		DiagnosticLog.debug(TAG, "loadFinished result: " + result);

		// The position argument depends on the outcome: entry 2 that succeeds reports 2, and any
		// failure reports 50 whatever the entry's position.
		AdResultSet adResultSet = new AdResultSet(adapter,
				result,
				System.currentTimeMillis(),
				result ? position : 50,
				profileModel,
				resultCallback);
		if (profileModel != null)
		{
			profileModel.setLoadFinished(true);
		}
		if (!result)
		{
			adResultSet.setNoFillCause(errorDescription);
			if (profileModel != null)
			{
				// The reason is appended to the failure status, for example "FAILED=timeout"; a
				// null reason gives "FAILED=null".
				profileModel.setLoadStatus(
						AdLoadStatus.FAILED + "=" + errorDescription);
			}
		}
		else
		{
			if (profileModel != null)
			{
				profileModel.setLoadStatus(String.valueOf(AdLoadStatus.SUCCESS));
			}
		}

		// The copy of the result goes out as a local broadcast, so it stays inside this app's
		// process, and only when the config flag is on.
		if(clientConfig.isQwcbEnabled())
		{
			Intent intent = new Intent("AD_DEBUG_BROADCAST_ACTION");
			intent.putExtra("AD_DEBUG_BROADCAST_EXTRA", adResultSet);
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}

		// Observers get the AdResultSet itself as the notification data.
		notifyObservers(adResultSet);
	}

	@Override
	public final void onAdLoaded()
	{
		DiagnosticLog.debug(TAG, "onAdSuccess");
		finish(true, null);
	}

	@Override
	public final void onAdFailed(String reason)
	{
		DiagnosticLog.debug(TAG, "onAdFailed");
		finish(false, reason);
	}
}
