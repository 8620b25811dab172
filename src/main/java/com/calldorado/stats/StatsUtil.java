package com.calldorado.stats;

import android.content.Context;

/**
 * Sends the pending stats now; from names the caller.
 */
public class StatsUtil {

	private StatsUtil() {
	}

	public static void sendStats(Context context, String from) {
		StatsCommunicationService.enqueueDispatchStatEvent(context, from);
	}
}
