/*
 * Queues statistics work and handles it on a background worker. The static enqueue methods tag an
 * Intent with an action string and pass it to enqueueWork under job id 50. onHandleWork then
 * routes on that action: insert actions validate event strings and store them in StatsDatabase,
 * and ping actions report a ping and schedule the next one. Critical stats, explicit dispatch
 * requests and the consent-revoked event lead to sending. Sending reads a pending batch, posts it
 * to the configured stats URL and marks it succeeded or failed. After a success it fetches the
 * next batch, until an empty batch or a failed send ends the loop.
 */
package com.calldorado.stats;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import core.Logger;
import core.LocalizedStrings;
import app.aftercall.cards.PriorityBroadcaster;

import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.configs.Configs;
import com.calldorado.configs.ConfigSettings;
import com.calldorado.services.JobIntentServiceCDO2;
import com.calldorado.util.AppUtils;
import com.calldorado.util.NotificationUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

public class StatsCommunicationService extends JobIntentServiceCDO2 {

	private static final String LOG_TAG = StatsCommunicationService.class.getSimpleName();

	private static final CharSequence FIRST = "first";

	private static final String ACTION_DISPATCH_STAT_EVENT =
			"com.calldorado.stats.action.dispatch_stat_event";
	/**
	 * onHandleWork accepts this action and does nothing with it beyond the stats-enabled check.
	 */
	private static final String ACTION_DISPATCH_UNIT_TEST =
			"com.calldorado.stats.action.test";

	private static final String
			ACTION_DISPATCH_STAT_ARRAYEVENT_STRING =
			"com.calldorado.stats.action.dispatch_stat_array_event_string";

	/**
	 * Public, so code outside this class can match or set the insert action.
	 */
	public static final String ACTION_INSERT_STAT_EVENT =
			"com.calldorado.stats.action.insert_stat_event";

	private static final String ACTION_PING =
			"com.calldorado.stats.action.ping_event";

	private static final String
			ACTION_PING_INACTIVE =
			"com.calldorado.stats.action.inactive_ping_event";


	/**
	 * The handler both sends the ping and schedules the next one, so each handled ping keeps the
	 * active-ping cycle going. Exceptions from enqueueWork are printed and swallowed, so the
	 * caller never sees a failure.
	 */
	public static void enqueuePingEvent(Context context) {
		Intent intent = new Intent(context, StatsCommunicationService.class);
		intent.setAction(ACTION_PING);
		Logger.debug(LOG_TAG, "insertStatEvent - intent=" + intent.toString());
		try {
			enqueueWork(context, StatsCommunicationService.class, 50, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same pattern as the active ping, but the handler calls pingInactive and then
	 * scheduleInactivePing.
	 */
	public static void enqueueInactivePingEvent(Context context) {
		Intent intent = new Intent(context, StatsCommunicationService.class);
		intent.setAction(ACTION_PING_INACTIVE);
		Logger.debug(LOG_TAG, "insertStatEvent - intent=" + intent.toString());
		try {
			enqueueWork(context, StatsCommunicationService.class, 50, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overwrites the action of the caller's Intent. The caller supplies the event string extra,
	 * and optionally PARAM_EXTRA_EVENT_TIMESTAMP (read as 0 when absent) and
	 * PARAM_EXTRA_AD_UNIT_ID_STRING.
	 */
	public static void enqueueInsertStatEvent(Context context, Intent intent) {
		intent.setAction(ACTION_INSERT_STAT_EVENT);
		Logger.debug(LOG_TAG, "Stat = " +
				intent.getStringExtra("com.calldorado.stats.receiver.extra.event_string"));
		try {
			enqueueWork(context, StatsCommunicationService.class, 50, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The caller must put an ArrayList of strings under the event_array extra key. The single
	 * timestamp and ad unit id extras are applied to every element.
	 */
	public static void enqueueStatArrayEvent(Context context, Intent intent) {
		intent.setAction(ACTION_DISPATCH_STAT_ARRAYEVENT_STRING);
		Logger.debug(LOG_TAG, "insertStatArrayEvent - intent=" + intent.toString());
		try {
			enqueueWork(context, StatsCommunicationService.class, 50, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * The source is logged before enqueueing, so it is recorded even when enqueueWork throws.
	 */
	public static void enqueueDispatchStatEvent(Context context, final String
			source) {

		//We Log the last stat dispatch source and time

		StatsHelper.logDispatchSource(context, source);

		Intent intent = new Intent(context, StatsCommunicationService.class);
		intent.setAction(ACTION_DISPATCH_STAT_EVENT);
		try {
			enqueueWork(context, StatsCommunicationService.class, 50, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected final void onHandleWork(Intent intent) {
		final Configs configs = CalldoradoApplication.getInstance(this).getConfigs();
		final boolean serverEnabled =
				configs.getStatsConfig().isStatsEnabled();

		// When stats are disabled every action is dropped, pings included, so no next ping or
		// dispatch alarm gets scheduled either.
		if (!serverEnabled){
			Logger.debug(LOG_TAG, "Skipping event logging, disabled from server or locally. " +
					"ServerEnabledStats=" + serverEnabled);
			return;
		}

		String action = null;
		if (intent != null) {
			action = intent.getAction();
		}

		// A null Intent or a null action falls through without doing anything.
		if (action != null) {
			switch (action) {
				case ACTION_INSERT_STAT_EVENT:
					String stat =
							intent.getStringExtra("com.calldorado.stats.receiver.extra.event_string"
							);
					try {
						// A stat that makes validateStat throw is neither saved nor dispatched.
						StatsHelper.validateStat(stat);
					} catch(Exception e ){
						e.printStackTrace();
						Logger.error(LOG_TAG, "onHandleWork: Stat is invalid!" );
						return;
					}

					// tries starts at 1, which allows up to three insert attempts in
					// saveEventToLocalDb.
					saveEventToLocalDb(stat, intent.getLongExtra("PARAM_EXTRA_EVENT_TIMESTAMP", 0),
							intent.getStringExtra("PARAM_EXTRA_AD_UNIT_ID_STRING"),1);

					//handle critical stat events differently
					if (stat != null && AutoGenStats.getCriticalStats() != null &&
							AutoGenStats.getCriticalStats().contains(stat)) {
						Logger.debug(LOG_TAG, "ACTION_DISPATCH_STAT_EVENT from critical");
						//dispatch all critical event stats
						StatsHelper.logDispatchSource(getApplicationContext(), "Critical stat: " + stat);

						dispatchAndSetAlarm();
					}
					break;
				case ACTION_PING:
					Logger.debug(LOG_TAG, "ACTION_PING");
					StatsHelper.pingActive(this);
					StatsHelper.scheduleActivePing(this);
					break;
				case ACTION_PING_INACTIVE:
					Logger.debug(LOG_TAG, "ACTION_PING_INACTIVE");
					StatsHelper.pingInactive(this);
					StatsHelper.scheduleInactivePing(this);
					break;
				case ACTION_DISPATCH_STAT_EVENT:
					Logger.debug(LOG_TAG, "ACTION_DISPATCH_STAT_EVENT");

					dispatchAndSetAlarm();
					break;

				case ACTION_DISPATCH_UNIT_TEST:
					//Nothing to do for the test action
					break;

				case ACTION_DISPATCH_STAT_ARRAYEVENT_STRING:
					ArrayList<String> shownArrayLogs =
							intent.getStringArrayListExtra("com.calldorado.stats.receiver.extra" + ".event_array");
					// One invalid entry returns from the whole handler. Entries before it stay
					// saved and entries after it are not processed.
					for (String statsize : shownArrayLogs) {
						try {
							StatsHelper.validateStat(statsize);
						} catch (Exception e){
							e.printStackTrace();
							Logger.error(LOG_TAG, "onHandleWork: Stat is invalid!" );
							return;
						}

						Logger.debug(LOG_TAG, "Stat = " + statsize);

						saveEventToLocalDb(statsize, intent.getLongExtra("PARAM_EXTRA_EVENT_TIMESTAMP", 0),
								intent.getStringExtra("PARAM_EXTRA_AD_UNIT_ID_STRING"),1);

						Logger.info(LOG_TAG, "ACTION_PERMISSION_CLICK_EVENT: " + statsize);
					}
					break;

				default:
					Logger.warn(LOG_TAG, "Default case...");
			}
		}
	}

	/**
	 * Halting only applies when debug is also on. While halted, neither the dispatch nor the next
	 * alarm happens. The alarm is set only after the whole dispatchPendingStats chain returns.
	 */
	private void dispatchAndSetAlarm() {
		//Check if Stats is currently paused
		ConfigSettings getPauseConfig =
				CalldoradoApplication.getInstance(this).getConfigs().getSettings();

		if (getPauseConfig.isDebug() && getPauseConfig.isStatsHalted()) {
			//Stats are currently in pause
			Logger.debug(LOG_TAG, "dispatchAndSetAlarm: NOT sending stats. Halting enabled");
			return;
		}

		dispatchPendingStats();

		//Set new alarm to fetch the next batch
		StatsHelper.setDispatchAlarm(this);
	}

	/**
	 * Shown only when both debug and stat notifications are enabled. The random id in 0..99999
	 * makes new notifications unlikely to replace earlier ones. The text shows the value stored
	 * under last_work_manager_activator.
	 */
	private void showDispatchNotification(int rowsDispatched) {
		Configs configs = CalldoradoApplication.getInstance(this).getConfigs();
		if (configs.getSettings().isDebug()) {
			if (configs.getSettings().isStatNotificationEnabled()) {
				NotificationUtil.createNotificationChannel(getApplicationContext(), "Stat", "",
						"Stat_debug");

				NotificationCompat.Builder mBuilder =
						new NotificationCompat.Builder(this, "Stat_debug")
								.setSmallIcon(R.drawable.cdo_ic_re_star)
								.setContentTitle("Stat sent!")
								.setContentText("Dispatching " + rowsDispatched + " stats from " + PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("last_work_manager_activator", ""))
								.setPriority(NotificationCompat.PRIORITY_DEFAULT);
				NotificationManagerCompat notificationManager =
						NotificationManagerCompat.from(this);
				notificationManager.notify(new Random().nextInt(100000), mBuilder.build());
			}
		}
	}

	/**
	 * Retries by recursion. For example, tries 1 fails, so it calls with 2; 2 fails, so it calls
	 * with 3; when 3 returns -1 there is no further attempt.
	 */
	private void saveEventToLocalDb(String statsEventString, long timestamp,
									String adUnitId, int tries) {
		Logger.debug(LOG_TAG,
				"Saving event to local db: " + statsEventString + ",    timestamp = " +
						timestamp + ",    adUnitID = " + adUnitId);
		// Null or empty event strings are ignored entirely, including the revoke check below.
		if (statsEventString != null && !TextUtils.isEmpty(statsEventString)) {
			CalldoradoApplication.getInstance(this);
			String installationId = CalldoradoApplication.getInstallationId();
			StatEvent event =
					new StatEvent(statsEventString, timestamp, adUnitId, installationId);

			long rowId = StatsDatabase.getInstance(this).insert(event);
			if (rowId != -1) { // Successfully inserted to db
				Logger.info(LOG_TAG, "handleStringEventDispatch for rowID = " + rowId);
			} else {
				if (tries < 3) {
					saveEventToLocalDb(statsEventString, timestamp, adUnitId, tries + 1);

				}
			}

			// This check runs even when every insert attempt failed, so the revoke still triggers
			// an immediate dispatch.
			if ("user_consent_revoked_by_user".equals(statsEventString)) {
				Logger.debug(LOG_TAG, "consent revoked by user -dispatching event");
				enqueueDispatchStatEvent(this, "User revoke");
			}

		}
	}

	/**
	 * The batch is bounded by 80% of the available memory in bytes and by the server row limit.
	 * For example, an availMem of 1,000,000,000 passes 800,000,000 as a long from Math.round.
	 */
	private void dispatchPendingStats() {
		StatsDatabase db = StatsDatabase.getInstance(this);

		ActivityManager activityManager =
				(ActivityManager) getSystemService(ACTIVITY_SERVICE);

		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);

		int rowLimit = CalldoradoApplication.getInstance(this).getConfigs().getStatsConfig().getRowLimit();
		Logger.debug(LOG_TAG, "Row limit from server = "+rowLimit);


		StatBatch statBatch = db.getPendingBatch(Math.round(memoryInfo.availMem * 0.8),
				rowLimit);
		// An empty batch is the normal end of the success loop in reportSuccess. Dispatch state is
		// reset here as well.
		if (statBatch.isEmpty()) {
			StatsHelper.resetDispatchState(getApplicationContext());
			Logger.debug(LOG_TAG, "Rows are empty, returning");
			return;
		}

		sendBatch(statBatch);
	}

	/**
	 * The body is the user JSON directly followed by the events JSON. Any exception, or any
	 * response code other than 200, counts as failure.
	 */
	private void sendBatch(StatBatch statBatch) {
		boolean success = false;

		HttpURLConnection urlConnection = null;
		Logger.info(LOG_TAG,
				"Trying to dispatch " + statBatch.size() + " event(s) in this batch");

		final String userStatsJson = StatsHelper.buildUserStatsJson(this, statBatch);
		final String eventStatsJson = statBatch.getEventsJson();
		Logger.debug(LOG_TAG, "allEvents = " + eventStatsJson);
		final String output = userStatsJson + eventStatsJson;
		Logger.info(LOG_TAG, "Dispatching event: " + output);

		try {

			String serverURL = CalldoradoApplication.getInstance(this).getConfigs().getStatsConfig().getStatsServerUrl();
			Logger.debug(LOG_TAG, "url = "+ serverURL);
			URL url = new URI(serverURL).toURL();
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("POST");

			urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0");
			urlConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			urlConnection.setRequestProperty("Content-Length",
					Integer.toString(output.length()));

			urlConnection.setConnectTimeout(10 * 1000); // 10 seconds
			urlConnection.setReadTimeout(10 * 1000); // 10 seconds
			urlConnection.setUseCaches(false);

			urlConnection.setDoOutput(true);

			// A chunk length of 0 asks HttpURLConnection for its default chunk size.
			urlConnection.setChunkedStreamingMode(0);

			// Send request
			OutputStream outputStream =
					new BufferedOutputStream(urlConnection.getOutputStream());
			Writer writer =
					new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
			writer.write(output);
			writer.flush();
			writer.close();
			outputStream.close();

			urlConnection.connect();
			Logger.debug(LOG_TAG, statBatch.size() + " event(s) strings dispatched");
			// Only 200 counts as success; any other code, even another 2xx, is reported as an
			// error.
			if (urlConnection.getResponseCode() == 200) {
				success = true;
				Logger.info(LOG_TAG,
						"Successfully dispatched " + statBatch.size() + " event(s) with the" +
								" following rowIds " + statBatch.toString());

			} else {
				Logger.error(LOG_TAG, "Failed to dispatch " + statBatch.size() + " event(s)");
			}

		} catch (SocketTimeoutException e) {
			success = false;
			Logger.warn(LOG_TAG, "Stat transmission failed because of a SocketTimeoutException! The " +
					"batch of " + statBatch.size() + " events not sent this round.");
		} catch (Exception e) {
			success = false;
			Logger.warn(LOG_TAG,
					"Stat transmission failed! The batch of " + statBatch.size() + " events " +
							"not sent this round." + "      exception = " + e.getMessage());
		} finally {
			// The response code is read again only for logging, and any exception here is
			// swallowed so it cannot change the outcome. disconnect releases the connection.
			if (urlConnection != null) {
				try {
					int requestStatusCode = urlConnection.getResponseCode();
					String requestStatusMessage = urlConnection.getResponseMessage();
					Logger.debug(LOG_TAG, "Statserver: requestStatusCode = " + requestStatusCode + ", " +
							"requestStatusMessage = " + requestStatusMessage);

				} catch (Exception e) {
					Logger.debug(LOG_TAG, "Exception on response message and code");
				}
				urlConnection.disconnect();
				urlConnection = null;
			} else {
				Logger.error(LOG_TAG, "connection is null");
			}
		}

		// Reporting happens outside the try, so an exception from reportSuccess is not mistaken
		// for a transmission failure.
		if (success) {
			reportSuccess(statBatch);
		} else {
			reportError(statBatch);
		}

	}


	/**
	 * Marks the batch's rows as failed and does not fetch another batch, which ends the dispatch
	 * loop. A Toast needs a Looper thread, so the consent error text is posted to the main looper.
	 */
	private void reportError(StatBatch statBatch) {
		if (!statBatch.isEmpty()) {
			statBatch.setStatus(StatBatch.DispatchStatus.STATUS_FAIL);
			Logger.info(LOG_TAG, "Handle dispatch completed reportError for ids above");
			StatsHelper.updateBatchStatus(this, statBatch);
			if (statBatch.containsEvent("user_consent_revoked_by_user")) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(StatsCommunicationService.this,
								LocalizedStrings.getInstance(StatsCommunicationService.this)
										.revokeConsentErrorText.replace(": ## -", ","), Toast.LENGTH_SHORT)
								.show();
					}
				});
			}
		} else {
			Logger.warn(LOG_TAG, "ids = null in reportError");
		}
	}

	/**
	 * The order matters: dispatch state is reset, the debug notification is shown, and the rows
	 * are marked successful before the consent handling and the next batch.
	 */
	private void reportSuccess(StatBatch statBatch) {
		StatsHelper.resetDispatchState(getApplicationContext());

		showDispatchNotification(statBatch.size());

		if (!statBatch.isEmpty()) {
			statBatch.setStatus(StatBatch.DispatchStatus.STATUS_SUCCESS);
			Logger.info(LOG_TAG, "Handle dispatch completed reportSuccess for ids above");
			StatsHelper.updateBatchStatus(this, statBatch);

			if (statBatch.containsEvent("user_consent_revoked_by_user")) {
				// If the batch included a revoked consent, the DATA_CLEARED broadcast is sent
				// before deleteAppData, so receivers learn of it before the local data is removed.
				Intent intent = new Intent("com.calldorado.android.intent.DATA_CLEARED");
				intent.putExtra("packageName", getPackageName());
				PriorityBroadcaster.sendToReceivers(this, intent);
				AppUtils.deleteAppData(this);
			}

			// Mutual recursion with sendBatch adds stack frames for each successfully sent batch.
			// It stops at an empty batch or a failed send.
			dispatchPendingStats();
		} else {
			Logger.warn(LOG_TAG,"statBatchList is empty in reportSuccess");
		}
	}
}
