/*
 * Listens for connectivity broadcasts. When Wi-Fi is connected, it queues a stats dispatch with
 * source "Wifi 2" and asks UpgradeUtil to retry a handshake if one is missing.
 */
package com.calldorado.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import core.Logger;

import com.calldorado.util.UpgradeUtil;

public class WifiReceiver extends BroadcastReceiver {
	private static final String TAG = WifiReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored.
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			Logger.debug(TAG, "CONNECTIVITY_ACTION");
			boolean connected2WiFi = isConnectedViaWifi(context);

			if (connected2WiFi) {
				Logger.debug(TAG, "isConnectedViaWifi");
				StatsCommunicationService.enqueueDispatchStatEvent(context, "Wifi 2");
				UpgradeUtil.tryHandshakeAgainIfMissing(context, TAG);
			}
		}
	}

	/**
	 * Returns false when the connectivity service is unavailable, when there is no Wi-Fi network
	 * info, or when Wi-Fi is not connected.
	 */
	private boolean isConnectedViaWifi(Context context) {
		ConnectivityManager connManager =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean connected2WiFi = false;
		if (connManager != null) {
			NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			connected2WiFi = info != null && info.isConnected();
		}


		Logger.debug(TAG, "connected2WiFi=" + connected2WiFi);
		return connected2WiFi;
	}

}
