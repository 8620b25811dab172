/*
 * Turns the run-speed value of the downloaded config into collection routines that are either
 * registered or cancelled. updateCollectionState tears everything down through clearAlarms for
 * value 0. For values 1 to 4 it stores run speed 2 and calls scheduleRoutines with the cells delay
 * and period. scheduleRoutines returns early unless isPrimaryCollector says yes. Otherwise, for
 * each test type, it either builds a Routine and registers it in the shared RoutineManager or
 * removes it and cancels its alarm, depending on the config flags. The config is cached in the
 * config field and loaded lazily by getConfig.
 */
package com.raltatia.datacollection.routines;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.interrupters.Session;
import com.raltatia.datacollection.measurements.CoreMeasurement;
import com.raltatia.datacollection.measurements.CoreSpeedMeasurement;
import com.raltatia.datacollection.measurements.CoreVideoMeasurement;
import com.raltatia.datacollection.measurements.base.EmptyMeasurement;
import com.raltatia.datacollection.measurements.base.LocationMeasurement;
import com.raltatia.datacollection.measurements.invariable.Installation;
import com.raltatia.datacollection.measurements.reflection.ReflectionMeasurement;
import com.raltatia.datacollection.measurements.udptest.CoreUdpMeasurement;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.schedules.ScheduleOneShot;
import com.raltatia.datacollection.schedules.SchedulePeriodic;
import com.raltatia.datacollection.schedules.TimeBasedSchedule;
import com.raltatia.datacollection.schedules.timebased.AlarmDatabase;
import com.raltatia.datacollection.schedules.timebased.OneShotReceiver;
import com.raltatia.datacollection.schedules.timebased.PeriodicReceiver;
import com.raltatia.datacollection.sending.DailySendingConfig;
import com.raltatia.datacollection.sending.SendingCoreReceiver;
import com.raltatia.datacollection.sending.SendingCoreService;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.datacollection.utils.Utils;
import com.raltatia.sdk.current.common.configurations.Config;

import java.util.concurrent.TimeUnit;

/**
 * Manages collection routines: creates, removes, modifies.
 */
public class CollectionRoutineProcessor {

	/**
	 * Cached config. updateCollectionState reloads it from ConfigManager on every call, while
	 * getConfig only loads it when it is still null.
	 */
	public Config config;

	public RoutineManager routineManager = RoutineManager.getInstance();
	public PreferenceManager preferenceManager = PreferenceManager.getInstance();
	public Installation installation = Installation.getInstance();
	/**
	 * A single speed measurement object shared by the speeds, speeds_oneshot and speeds_wifi
	 * routines.
	 */
	public CoreSpeedMeasurement speedMeasurement = new CoreSpeedMeasurement();

	public void updateCollectionState(int runSpeed) {

		// Re-read on each call, so the getConfig calls inside scheduleRoutines see the config that
		// was just downloaded.
		config = ConfigManager.getInstance().config;

		// Thread info lookups, results unused
		Thread.currentThread().getId();
		Looper.myLooper();
		Looper.getMainLooper();

		// Stays false for -1 and for 0, so both persist collection as disabled. Only 0 also
		// cancels the scheduled work.
		boolean collectionEnabled = false;
		switch (runSpeed) {
			case -1: //Unknown state
				break;

			case 0: //Do not run collection
				collectionEnabled = false;
				clearAlarms();
				break;

			case 1:
			case 2:
			case 3:
			case 4: //Run collection
				collectionEnabled = true;
				// Any exception while scheduling writes the enabled flag below as false. runSpeed
				// stays 2, so the next config fetch schedules the routines again.
				try {
					// Any incoming value from 1 to 4 is stored as 2, both in memory and in
					// preferences.
					installation.runSpeed = 2;
					PreferenceManager.InstanceHolder.instance.getPreferences().edit().putInt("runSpeed", 2).apply();
					// The cells delay and period fill the two int parameters, which
					// scheduleRoutines uses only for the cells periodic schedule.
					scheduleRoutines(getConfig().getCellsDelay(), getConfig().getCellsPeriod());
				} catch (Exception e) {
					collectionEnabled = false;
				}
				break;

			// Any other value, for example 7 or -5, only marks collection as enabled and schedules
			// nothing.
			default:
				collectionEnabled = true;
				break;
		}

		// Persist whether data collection is enabled
		preferenceManager.getPreferences().edit().putBoolean("pref_data_collection_enabled", collectionEnabled).apply();

	}

	// Decides whether this app is the one that collects data among the installed collector apps
	public boolean isPrimaryCollector() {
		Installation installation = this.installation;
		Context context = RaltaTiaNdcSdk.appContext;
		// Stays false when there is no application context, so without one this app never
		// collects.
		boolean isCollector = false;
		if (context != null) {
			String packageName = context.getApplicationInfo().packageName;
			// An app whose package equals this first hardcoded name always becomes collector and
			// skips every check below.
			if (!packageName.equals("com.staircase3.raltatia")) {
				PackageManager packageManager = context.getPackageManager();
				// Each flag starts from a direct install check and is also set when that package
				// answers the collector broadcast query.
				boolean hasWifiApp = installation.isPackageInstalled("com.raltatia.wifi", packageManager);
				boolean hasRaltaTiaApp = installation.isPackageInstalled("com.staircase3.raltatia", packageManager);
				boolean hasMeteorApp = installation.isPackageInstalled("meteor.test.and.grade.internet.connection.speed", packageManager);
				// Among other collectors, the lexicographically smallest package wins
				String firstOtherCollector = null;
				for (ResolveInfo info : packageManager.queryBroadcastReceivers(new Intent("com.raltatia.IS_DATA_COLLECTOR",
						null), 0)) {
					String receiverPackage = info.activityInfo.packageName;
					switch (receiverPackage) {
						case "meteor.test.and.grade.internet.connection.speed":
							hasMeteorApp = true;
							continue;
						case "com.staircase3.raltatia":
							hasRaltaTiaApp = true;
							continue;
						case "com.raltatia.wifi":
							hasWifiApp = true;
							continue;
						default:
							if (firstOtherCollector == null) {
								firstOtherCollector = receiverPackage;
							}
							// The <= comparison keeps the minimum. For example, receivers from
							// b.app and then a.app leave a.app.
							if (receiverPackage.compareTo(firstOtherCollector) <= 0) {
								firstOtherCollector = receiverPackage;
							}
							continue;
					}
				}
				// Ranking is the hasRaltaTiaApp package, then the hasWifiApp package, then the
				// hasMeteorApp package, then firstOtherCollector, and this app returns false if a
				// higher-ranked one is present. For example, as the hasWifiApp package with
				// hasRaltaTiaApp false, the condition is false and this app collects. An unlisted
				// package collects only if none of the three flags is set and it is itself the
				// smallest receiver found.
				if (hasRaltaTiaApp || !packageName.equals("com.raltatia.wifi") && (hasWifiApp
						|| !packageName.equals("meteor.test.and.grade.internet.connection.speed")
						&& (hasMeteorApp || !packageName.equals(firstOtherCollector)))) {
					return isCollector;
				}
			}
			isCollector = true;
		}
		return isCollector;
	}

	/**
	 * Sets run speed to 0, cancels the RoutineManager jobs, alarms and routines, deletes the alarm
	 * rows and zeroes config_download_time. The first exception silently skips every later step.
	 */
	public void clearAlarms() {
		try {
			installation.runSpeed = 0;
			PreferenceManager.InstanceHolder.instance.getPreferences().edit().putInt("runSpeed", 0).apply();
			routineManager.cancelJobs();
			routineManager.cancelAlarms();
			routineManager.clearAllRoutines();
			// Obtain the database instance before clearing its alarms
			AlarmDatabase.getInstance();
			AlarmDatabase.database.delete("alarms", null, null);
			PreferenceManager.InstanceHolder.instance.getPreferences().edit().putLong("config_download_time", 0L).apply();
		} catch (Exception e) {
			// ignored
		}
	}

    /**
     * Loads lazily from ConfigManager. If that also yields null, the config calls in
     * scheduleRoutines throw, and updateCollectionState catches this and persists collection as
     * disabled.
     */
    public final Config getConfig() {
        if (config == null) {
            config = ConfigManager.getInstance().config;
        }

        return config;
    }

	/**
	 * Order matters. Fixed names are removed first, then the primary check decides whether
	 * anything runs, then each test type is registered or removed according to its config flag.
	 * Finally the daily routine is registered and REFRESH_BASE_ROUTINES is sent to RoutineManager.
	 */
	public void scheduleRoutines(int speedsIntensiveDataTransferTimeoutInMillis, int speedsDailyLimitInMillis) {
		// Thread info lookups, results unused
		Thread.currentThread().getId();
		Looper.myLooper();
		Looper.getMainLooper();

		/* Prepare */
		routineManager.removeRoutine("screen_session");
		routineManager.removeRoutine("calls");
		routineManager.removeRoutine("power_session");
		routineManager.removeRoutine("wifi");
		routineManager.removeRoutine("in_call");

		// A non-primary app drops all scheduled work and run speed through clearAlarms, so none of
		// the routines below gets registered.
		if (!isPrimaryCollector()) {
			clearAlarms();
			return;
		}

		/* cells */
		if (getConfig().isCellsEnabled()) {
            CoreMeasurement measurement = new CoreMeasurement();
            // Cells start from SCREEN_ON with the caller-supplied delay and period, and a
            // SCREEN_OFF session is added as interrupter.
            SchedulePeriodic schedule = new SchedulePeriodic(ScheduleManager.Event.SCREEN_ON, speedsIntensiveDataTransferTimeoutInMillis, speedsDailyLimitInMillis);
            Routine routine = Routine
                    .getBuilder()
                    .setName("cells")
                    .setMeasurementSchedule(measurement, schedule)
                    .addInterrupter(Session.get(ScheduleManager.Event.SCREEN_OFF))
                    .build();
            routineManager.registerOrUpdateRoutine2(routine);

            // The first core send is scheduled only when this delay is positive and
            // is_first_core_reading_sent is still false. A job is used when JobScheduler is
            // supported, otherwise an alarm.
            long delaySendingCoreMs = getConfig().getFirstCoreSendDelay();
            if (delaySendingCoreMs > 0) {
                if (!PreferenceManager.InstanceHolder.instance.getPreferences().getBoolean("is_first_core_reading_sent", false)) {
                    if (Utils.isJobSchedulerSupported()) {
                        SendingCoreService.scheduleJob(RaltaTiaNdcSdk.appContext, delaySendingCoreMs);
                    } else {
						SendingCoreReceiver.scheduleAlarm(RaltaTiaNdcSdk.appContext, delaySendingCoreMs);
					}
                }
            }
        } else {
            // Removes cells together with names that were already removed at the start of this
            // method.
            routineManager.removeRoutine("screen_session");
            routineManager.removeRoutine("calls");
            routineManager.removeRoutine("power_session");
            routineManager.removeRoutine("cells");
            routineManager.removeRoutine("wifi");
        }

		/* speeds (separate routine) */
		if (getConfig().isSpeedsEnabled()) {
			// Periodic from DEVICE_BOOT with the speeds delay and period. HAS_RECENT_LOCATION is
			// added to the event list only when location is not optional for speeds.
			TimeBasedSchedule schedule = new SchedulePeriodic(ScheduleManager.Event.DEVICE_BOOT, getConfig().getSpeedsDelay(), getConfig().getSpeedsPeriod());
			schedule.events.add(ScheduleManager.Event.SCREEN_ON);
			schedule.events.add(ScheduleManager.Event.CALL_ENDED);
			schedule.events.add(ScheduleManager.Event.WIFI_DISCONNECTED);
			if (!getConfig().isRecentLocationOptional("speeds")) {
				schedule.events.add(ScheduleManager.Event.HAS_RECENT_LOCATION);
			}
			schedule.events.add(ScheduleManager.Event.INTENSIVE_DATA_TRANSFER_OFF);

			// A separate location routine with the speeds timing is registered only while cells is
			// off. With cells on, that routine is removed and its alarm is cancelled.
			if (!getConfig().isCellsEnabled()) {
				scheduleLocation("location", getConfig().getSpeedsDelay(), getConfig().getSpeedsPeriod());
			} else {
				routineManager.removeRoutine("location");
				PeriodicReceiver.getInstance().cancelAlarm("location");
			}
			Routine routine = Routine.getBuilder().setName("speeds").setMeasurementSchedule(speedMeasurement, schedule).build();
			routineManager.registerOrUpdateRoutine2(routine);
		} else {
			routineManager.removeRoutine("speeds");
			PeriodicReceiver.getInstance().cancelAlarm("speeds");
			routineManager.removeRoutine("location");
			PeriodicReceiver.InstanceHolder.instance.cancelAlarm("location");
		}

		/* speeds_oneshot (separate routine) */
		if (getConfig().isSpeedsOneShotEnabled()) {
			// A delay of 0 or less schedules nothing, and it also leaves an existing
			// speeds_oneshot routine in place.
			if (getConfig().getSpeedsOneShotDelay() > 0) {
				TimeBasedSchedule schedule = new ScheduleOneShot(ScheduleManager.Event.DEVICE_BOOT, getConfig().getSpeedsOneShotDelay());
				schedule.events.add(ScheduleManager.Event.SCREEN_ON);
				schedule.events.add(ScheduleManager.Event.CALL_ENDED);
				schedule.events.add(ScheduleManager.Event.WIFI_DISCONNECTED);
				schedule.events.add(ScheduleManager.Event.INTENSIVE_DATA_TRANSFER_OFF);
				if (!getConfig().isRecentLocationOptional("speeds_oneshot")) {
					schedule.events.add(ScheduleManager.Event.HAS_RECENT_LOCATION);
				}
				Routine routine = Routine.getBuilder().setName("speeds_oneshot").setMeasurementSchedule(speedMeasurement, schedule).build();
				routineManager.registerOrUpdateRoutine2(routine);
			}
		} else {
			routineManager.removeRoutine("speeds_oneshot");
			// One-shot alarms are cancelled by intent, not by routine name.
			OneShotReceiver.getInstance().cancelAlarm(new Intent(RaltaTiaNdcSdk.appContext, OneShotReceiver.class));
		}

		/* speeds_wifi */
		if (getConfig().isSpeedsWifiEnabled()) {
			// The Wi-Fi variants use WIFI_CONNECTED instead of call and disconnect events, and
			// they never add HAS_RECENT_LOCATION or a location routine.
			TimeBasedSchedule schedule = new SchedulePeriodic(ScheduleManager.Event.DEVICE_BOOT, getConfig().getSpeedsWifiDelay(), getConfig().getSpeedsWifiPeriod());
			schedule.events.add(ScheduleManager.Event.SCREEN_ON);
			schedule.events.add(ScheduleManager.Event.WIFI_CONNECTED);
			schedule.events.add(ScheduleManager.Event.INTENSIVE_DATA_TRANSFER_OFF);
			Routine routine = Routine.getBuilder().setName("speeds_wifi").setMeasurementSchedule(speedMeasurement, schedule).build();
			routineManager.registerOrUpdateRoutine2(routine);
		} else {
			routineManager.removeRoutine("speeds_wifi");
			PeriodicReceiver.getInstance().cancelAlarm("speeds_wifi");
		}

		/* UDP/ping test udp */
		if (getConfig().isUdpEnabled()) {
			// Each UDP routine gets its own measurement object, unlike the speed routines, which
			// share one.
			CoreUdpMeasurement measurement = new CoreUdpMeasurement();
			TimeBasedSchedule schedule = new SchedulePeriodic(ScheduleManager.Event.DEVICE_BOOT, getConfig().getUdpDelay(), getConfig().getUdpPeriod());
			schedule.events.add(ScheduleManager.Event.SCREEN_ON);
			schedule.events.add(ScheduleManager.Event.CALL_ENDED);
			schedule.events.add(ScheduleManager.Event.WIFI_DISCONNECTED);
			if (!getConfig().isRecentLocationOptional("udp")) {
				schedule.events.add(ScheduleManager.Event.HAS_RECENT_LOCATION);
			}
			schedule.events.add(ScheduleManager.Event.INTENSIVE_DATA_TRANSFER_OFF);

			if (!getConfig().isCellsEnabled()) {
				// Same rule as for speeds: a location_udp routine with the UDP timing runs only
				// while cells is off.
				scheduleLocation("location_udp", getConfig().getUdpDelay(), getConfig().getUdpPeriod());
			} else {
				routineManager.removeRoutine("location_udp");
				PeriodicReceiver.getInstance().cancelAlarm("location_udp");
			}
			Routine routine = Routine.getBuilder().setName("udp").setMeasurementSchedule(measurement, schedule).build();
			routineManager.registerOrUpdateRoutine2(routine);
		} else {
			routineManager.removeRoutine("udp");
			PeriodicReceiver.getInstance().cancelAlarm("udp");
			routineManager.removeRoutine("location_udp");
			PeriodicReceiver.InstanceHolder.instance.cancelAlarm("location_udp");
		}

		/* UDP/ping test udp_wifi */
		if (getConfig().isUdpWifiEnabled()) {
			TimeBasedSchedule schedule = new SchedulePeriodic(ScheduleManager.Event.DEVICE_BOOT, getConfig().getUdpWifiDelay(), getConfig().getUdpWifiPeriod());
			schedule.events.add(ScheduleManager.Event.SCREEN_ON);
			schedule.events.add(ScheduleManager.Event.WIFI_CONNECTED);
			schedule.events.add(ScheduleManager.Event.INTENSIVE_DATA_TRANSFER_OFF);
			CoreUdpMeasurement measurement = new CoreUdpMeasurement();
			Routine routine = Routine.getBuilder().setName("udp_wifi").setMeasurementSchedule(measurement, schedule).build();
			routineManager.registerOrUpdateRoutine2(routine);
		} else {
			routineManager.removeRoutine("udp_wifi");
			PeriodicReceiver.getInstance().cancelAlarm("udp_wifi");
		}

		/* Video test video */
		if (getConfig().isVideoEnabled()) {
			TimeBasedSchedule schedule = new SchedulePeriodic(ScheduleManager.Event.DEVICE_BOOT, getConfig().getVideoDelay(), getConfig().getVideoPeriod());
			schedule.events.add(ScheduleManager.Event.SCREEN_ON);
			schedule.events.add(ScheduleManager.Event.CALL_ENDED);
			schedule.events.add(ScheduleManager.Event.WIFI_DISCONNECTED);
			if (!getConfig().isRecentLocationOptional("video")) {
				schedule.events.add(ScheduleManager.Event.HAS_RECENT_LOCATION);
			}
			schedule.events.add(ScheduleManager.Event.INTENSIVE_DATA_TRANSFER_OFF);

			if (!getConfig().isCellsEnabled()) {
				// Same rule for video: location_video is registered only while cells is off.
				scheduleLocation("location_video", getConfig().getVideoDelay(), getConfig().getVideoPeriod());
			} else {
				routineManager.removeRoutine("location_video");
				PeriodicReceiver.getInstance().cancelAlarm("location_video");
			}
			CoreVideoMeasurement measurement = new CoreVideoMeasurement();
			Routine routine = Routine.getBuilder().setName("video").setMeasurementSchedule(measurement, schedule).build();
			routineManager.registerOrUpdateRoutine2(routine);
		} else {
			routineManager.removeRoutine("video");
			PeriodicReceiver.getInstance().cancelAlarm("video");
			routineManager.removeRoutine("location_video");
			PeriodicReceiver.InstanceHolder.instance.cancelAlarm("location_video");
		}

		/* Video test video_wifi */
		if (getConfig().isVideoWifiEnabled()) {
			TimeBasedSchedule schedule = new SchedulePeriodic(ScheduleManager.Event.DEVICE_BOOT, getConfig().getVideoWifiDelay(), getConfig().getVideoWifiPeriod());
			schedule.events.add(ScheduleManager.Event.SCREEN_ON);
			schedule.events.add(ScheduleManager.Event.WIFI_CONNECTED);
			schedule.events.add(ScheduleManager.Event.INTENSIVE_DATA_TRANSFER_OFF);
			CoreVideoMeasurement measurement = new CoreVideoMeasurement();
			Routine routine = Routine.getBuilder().setName("video_wifi").setMeasurementSchedule(measurement, schedule).build();
			routineManager.registerOrUpdateRoutine2(routine);
		} else {
			routineManager.removeRoutine("video_wifi");
			PeriodicReceiver.getInstance().cancelAlarm("video_wifi");
		}

		/* Reflection test reflection */
		// The reflection test only runs when its classes are present
		boolean hasReflection = false;
		if (getConfig().isReflectionEnabled()) {
			try {
				// When the class is absent, ClassNotFoundException leaves hasReflection false, so
				// the routine is removed even though the config enables it.
				Class.forName("com.raltatia.reflection.ReflectionConfig");
				hasReflection = true;
			} catch (ClassNotFoundException e) {
				// not available
			}
		}
		if (hasReflection) {
			// Reflection gets a plain DEVICE_BOOT periodic schedule with no extra events.
			long period = getConfig().getReflectionPeriod();
			long initialDelay = getConfig().getReflectionInitialDelay();
			SchedulePeriodic schedule = new SchedulePeriodic(ScheduleManager.Event.DEVICE_BOOT, initialDelay, period);
			ReflectionMeasurement measurement = new ReflectionMeasurement();
			Routine routine = Routine.getBuilder().setName("reflection").setMeasurementSchedule(measurement, schedule).build();
			routineManager.registerOrUpdateRoutine2(routine);
		} else {
			routineManager.removeRoutine("reflection");
			PeriodicReceiver.getInstance().cancelAlarm("reflection");
		}

		// The first delay is recomputed from the current time on every call. The routine then
		// repeats every 86,400,000 ms, which is one day.
		long sendDailyInMs = DailySendingConfig.msUntilNextSend(System.currentTimeMillis());
		EmptyMeasurement measurement = new EmptyMeasurement();
		Routine routine = Routine.getBuilder().setName("daily").setMeasurementSchedule(measurement,
				new SchedulePeriodic(ScheduleManager.Event.DEVICE_BOOT, sendDailyInMs, TimeUnit.DAYS.toMillis(1))).build();
		routineManager.registerOrUpdateRoutine2(routine);

		// Sent only after every routine has been registered or removed, so the event acts on the
		// final set.
		routineManager.performTasksForEvent2(ScheduleManager.Event.REFRESH_BASE_ROUTINES, null);

	}

    /**
     * Location routines take int delays, get the same SCREEN_OFF interrupter as cells, and are
     * built with doNotSave. Their save flag is therefore false, which also makes them unequal to a
     * saved routine of the same name.
     */
    public final void scheduleLocation(final String name, final int afterMillis, final int everyMillis) {
        final LocationMeasurement measurement = new LocationMeasurement();
        final TimeBasedSchedule schedule = new SchedulePeriodic(ScheduleManager.Event.DEVICE_BOOT, afterMillis, everyMillis);
        schedule.events.add(ScheduleManager.Event.SCREEN_ON);
        schedule.events.add(ScheduleManager.Event.CALL_ENDED);
        schedule.events.add(ScheduleManager.Event.WIFI_DISCONNECTED);
        schedule.events.add(ScheduleManager.Event.INTENSIVE_DATA_TRANSFER_OFF);
        final Routine routine = Routine
                .getBuilder()
                .setName(name)
                .setMeasurementSchedule(measurement, schedule)
                .addInterrupter(Session.get(ScheduleManager.Event.SCREEN_OFF))
                .doNotSave()
                .build();
        routineManager.registerOrUpdateRoutine2(routine);
    }

	/**
	 * Holds the one shared processor, created when the holder class is first initialised.
	 */
	public static final class InstanceHolder {
		public static CollectionRoutineProcessor instance = new CollectionRoutineProcessor();
	}
}
