/*
 * Starts and stops monitor instructions and links each Event value to the object that watches for
 * it. Periodic instructions with intervals under one minute run on a job or a java.util.Timer kept
 * in PeriodicReceiver.timers. Longer ones run on AlarmManager, with their trigger times saved in
 * AlarmDatabase so a later start keeps the same phase. One-shot instructions set a single RTC
 * alarm unless OneShotReceiver says the routine has already run. All other instructions call the
 * monitor's startMonitoring or stopMonitoring, which on an Event finds a shared receiver through
 * checkInstantiated and hands the call on.
 */
package com.raltatia.datacollection.schedules;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.schedules.monitors.BatteryLowReceiver;
import com.raltatia.datacollection.schedules.monitors.BatteryOkayReceiver;
import com.raltatia.datacollection.schedules.monitors.BootReceiver;
import com.raltatia.datacollection.schedules.monitors.HasLocationMonitor;
import com.raltatia.datacollection.schedules.monitors.IntensiveDataTransferOffReceiver;
import com.raltatia.datacollection.schedules.monitors.IntensiveDataTransferOnReceiver;
import com.raltatia.datacollection.schedules.monitors.LacksLocationMonitor;
import com.raltatia.datacollection.schedules.monitors.PhoneCallEndedReceiver;
import com.raltatia.datacollection.schedules.monitors.PhoneCallStartedReceiver;
import com.raltatia.datacollection.schedules.monitors.PowerConnectedReceiver;
import com.raltatia.datacollection.schedules.monitors.PowerDisconnectedReceiver;
import com.raltatia.datacollection.schedules.monitors.ScreenOffReceiver;
import com.raltatia.datacollection.schedules.monitors.ScreenOnReceiver;
import com.raltatia.datacollection.schedules.monitors.ShutdownReceiver;
import com.raltatia.datacollection.schedules.monitors.SignificantLocationAndTimeChangeReceiver;
import com.raltatia.datacollection.schedules.monitors.SignificantMotionListener;
import com.raltatia.datacollection.schedules.monitors.WifiConnectedReceiver;
import com.raltatia.datacollection.schedules.monitors.WifiDisconnectedReceiver;
import com.raltatia.datacollection.schedules.monitors.WifiOffReceiver;
import com.raltatia.datacollection.schedules.monitors.WifiOnReceiver;
import com.raltatia.datacollection.schedules.timebased.AlarmDatabase;
import com.raltatia.datacollection.schedules.timebased.OneShotReceiver;
import com.raltatia.datacollection.schedules.timebased.PeriodicJobService;
import com.raltatia.datacollection.schedules.timebased.PeriodicReceiver;
import com.raltatia.datacollection.utils.Utils;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class ScheduleManager {
  
  /**
   * Undoes startInstruction along the same branches; the sub-minute test must match the one there
   * so the cancel reaches whichever mechanism was used. It does not remove the trigger time saved
   * in AlarmDatabase, so a later startInstruction resumes from that stored time.
   */
  public void stopInstruction(MonitorInstruction instruction) {
    EventMonitor monitor = instruction.monitor;
    if (instruction instanceof PeriodicMonitorInstruction) {
      PeriodicReceiver receiver = PeriodicReceiver.getInstance();
      PeriodicMonitorInstruction periodicInstruction = (PeriodicMonitorInstruction) instruction;
      // Intervals shorter than a minute run on a job or a timer instead of an alarm
      if (periodicInstruction.interval < 60000L) {
        if (Utils.useJobScheduler()) {
          receiver.cancelJob(periodicInstruction);
        } else {
          // Only the timer stored under this routine name is cancelled; timers of other routines
          // keep running.
          receiver.cancelTimer(periodicInstruction.routineName);
        }
      } else {
        AlarmManager alarmManager = (AlarmManager) RaltaTiaNdcSdk.context.getApplicationContext()
            .getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
          // The PendingIntent is rebuilt from the routine name and must equal the scheduled one
          // for the cancel to match; with no AlarmManager service nothing is cancelled.
          alarmManager.cancel(PeriodicReceiver.getPendingIntent(periodicInstruction.routineName));
        }
      }
    } else if (instruction instanceof OneShotMonitorInstruction) {
      OneShotReceiver receiver = OneShotReceiver.getInstance();
      TimeBasedMonitorInstruction timeBasedInstruction = (OneShotMonitorInstruction) instruction;
      String routineName = timeBasedInstruction.routineName;
      // The intent is built the same way as in startInstruction's one-shot branch, with the
      // routine name as the EXTRAS_ROUTINE_NAME extra.
      receiver.cancelAlarm(new Intent(RaltaTiaNdcSdk.context, OneShotReceiver.class)
          .putExtra("EXTRAS_ROUTINE_NAME", routineName));
    } else {
      // Event instructions hand off to the monitor; for Event.PERIODIC this returns at once
      // without doing anything.
      monitor.stopMonitoring();
    }
  }
  
  /**
   * Schedules an instruction by type: periodic goes to a job, timer or repeating alarm; one-shot
   * goes to a single alarm; anything else calls the monitor's startMonitoring.
   */
  public void startInstruction(MonitorInstruction instruction) {
    EventMonitor monitor = instruction.monitor;
    if (instruction instanceof PeriodicMonitorInstruction) {
      final PeriodicReceiver receiver = PeriodicReceiver.getInstance();
      PeriodicMonitorInstruction periodicInstruction = (PeriodicMonitorInstruction) instruction;
      // Intervals shorter than a minute run on a job or a timer instead of an alarm
      if (periodicInstruction.interval < 60000L) {
        if (Utils.useJobScheduler()) {
          // Clears any timer left from the timer mode so the routine does not fire from both a
          // timer and a job.
          receiver.cancelTimer(periodicInstruction.routineName);
          // Jobs are only scheduled from API 26 up; below that this branch schedules nothing.
          if (Build.VERSION.SDK_INT >= 26) {
            PeriodicJobService.schedule(RaltaTiaNdcSdk.context, periodicInstruction);
          }
        } else {
          // The counterpart of the cancel above: drops any job so only the new timer drives the
          // routine.
          receiver.cancelJob(periodicInstruction);
          final Intent intent = new Intent(RaltaTiaNdcSdk.context, PeriodicReceiver.class)
              .putExtra("EXTRAS_ROUTINE_NAME", periodicInstruction.routineName);
          String routineName = periodicInstruction.routineName;
          long delay = periodicInstruction.delay;
          long interval = periodicInstruction.interval;
          // Each start makes a new Timer with its own thread; schedule(task, delay, interval) runs
          // with fixed delay, calling the receiver's onReceive on that thread.
          Timer timer = new Timer();
          timer.schedule(new TimerTask() {
            @Override public void run() {
              receiver.onReceive(RaltaTiaNdcSdk.context, intent);
            }
          }, delay, interval);
          // The old timer for this name is cancelled only after the new one is scheduled, then
          // replaced in the map, so a repeated start swaps timers rather than stacking them. The
          // map is updated under its own lock.
          receiver.cancelTimer(routineName);
          synchronized (PeriodicReceiver.timers) {
            PeriodicReceiver.timers.put(routineName, timer);
          }
        }
      } else {
        AlarmDatabase database = AlarmDatabase.getInstance();
        // A positive value means the routine was scheduled before; zero or less means it is
        // starting for the first time.
        long triggerAt = database.getTriggerTime(periodicInstruction.routineName);
        if (triggerAt > 0L) {
          long now = receiver.timeProvider.currentTimeMillis();
          if (triggerAt < now) {
            // Move the stored trigger time to the next interval after now
            long interval = periodicInstruction.interval;
            // Advances to the first slot strictly after now, keeping the original phase. Example:
            // triggerAt 1000, now 3500, interval 1000 gives (2500/1000 + 1) * 1000 = 3000, so
            // triggerAt becomes 4000. If now is 3000 the result is also 4000. The interval here is
            // at least 60000, so there is no division by zero.
            triggerAt += ((now - triggerAt) / interval + 1L) * interval;
          }
        } else {
          long delay = periodicInstruction.delay;
          // On first start the alarm fires one delay after the current time.
          triggerAt = receiver.timeProvider.currentTimeMillis() + delay;
        }
        // Saved before the alarm is set, so the next start resumes from this time even if setting
        // the alarm fails below.
        database.saveTriggerTime(periodicInstruction.routineName, triggerAt);
        PendingIntent pendingIntent = PeriodicReceiver.getPendingIntent(periodicInstruction.routineName);
        AlarmManager alarmManager = (AlarmManager) RaltaTiaNdcSdk.context.getApplicationContext()
            .getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
          try {
            // RTC does not wake the device, and the inexact repeat lets the system batch firings.
            // A SecurityException is swallowed, leaving no alarm but the saved trigger time.
            alarmManager.setInexactRepeating(AlarmManager.RTC, triggerAt, periodicInstruction.interval,
                pendingIntent);
          } catch (SecurityException ignored) {
          }
        }
      }
    } else if (instruction instanceof OneShotMonitorInstruction) {
      OneShotReceiver receiver = OneShotReceiver.getInstance();
      TimeBasedMonitorInstruction timeBasedInstruction = (OneShotMonitorInstruction) instruction;
      // Routines that have already run are not scheduled again; the method then does nothing.
      if (!receiver.hasRun(timeBasedInstruction.routineName)) {
        long delay = timeBasedInstruction.delay;
        String routineName = timeBasedInstruction.routineName;
        Intent intent = new Intent(RaltaTiaNdcSdk.context, OneShotReceiver.class)
            .putExtra("EXTRAS_ROUTINE_NAME", routineName);
        AlarmDatabase database = AlarmDatabase.getInstance();
        long now = receiver.timeProvider.currentTimeMillis();
        long triggerAt = database.getTriggerTime(routineName);
        // No stored time, so this is a first start: trigger one delay from now.
        if (triggerAt <= 0L) {
          triggerAt = delay + now;
        } else if (triggerAt <= now) {
          receiver.cancelAlarm(intent);
          receiver.onTriggerTimePassed(routineName);
          return;
        }
        database.saveTriggerTime(routineName, triggerAt);
        AlarmManager alarmManager = (AlarmManager) RaltaTiaNdcSdk.context.getApplicationContext()
            .getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
          // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this intent's
          // extras, so the receiver reads this routine's name.
          PendingIntent broadcast = PendingIntent.getBroadcast(RaltaTiaNdcSdk.context, 2020, intent,
              PendingIntent.FLAG_UPDATE_CURRENT);
          try {
            // A one-time RTC alarm at the saved trigger time; it does not wake the device. A
            // SecurityException leaves it unset.
            alarmManager.set(AlarmManager.RTC, triggerAt, broadcast);
          } catch (SecurityException ignored) {
          }
        }
      }
    } else {
      monitor.startMonitoring();
    }
  }
  
  /**
   * Null returns true and EMPTY returns false. Otherwise it runs the event's measurement with the
   * shared empty instruction and checks whether the reported ScheduleManagerEvents maps back to
   * this same event. Paired events share one measurement, so only one side of a pair matches. For
   * example, if the result reports SCREEN_OFF, SCREEN_ON gives false and SCREEN_OFF gives true.
   */
  public boolean hasMeasurementRelatedToEvent2(Event event) {
    if (event == null) {
      return true;
    }
    
    if (event == Event.EMPTY) {
      return false;
    }
    
    // The measurement is set only for the pairs in the static block; other events leave it null,
    // so callers must pass a paired event.
    SingleMeasurement measurement = event.measurement;
    // Created the first time it is needed and reused by every later call.
    if (MeasurementInstruction.emptyInstruction == null) {
      MeasurementInstruction.emptyInstruction = new MeasurementInstruction("empty",
          MeasurementManager.MeasurementClass.EMPTY, false);
    }
    measurement.perform(MeasurementInstruction.emptyInstruction);
    ScheduleManagerEvents managerEvent = measurement.retrieveResult().getScheduleManagerEvent();
    
    // A result that reports no event counts as no match.
    if (managerEvent == null) {
      return false;
    }
    
    Event correspondingEvent = Event.mapFromScheduleManagerEvent(managerEvent);
    
    return correspondingEvent == event;
  }
  
  /**
   * Each constant names the receiver class that watches for it. EMPTY has a null class.
   */
  public enum Event implements EventMonitor {
    EMPTY(null),
    ONE_SHOT(OneShotReceiver.class),
    PERIODIC(PeriodicReceiver.class),
    REFRESH_BASE_ROUTINES(RefreshBaseRoutines.class),
    SCREEN_ON(ScreenOnReceiver.class),
    SCREEN_OFF(ScreenOffReceiver.class),
    BATTERY_LOW(BatteryLowReceiver.class),
    BATTERY_OKAY(BatteryOkayReceiver.class),
    WIFI_ON(WifiOnReceiver.class),
    WIFI_OFF(WifiOffReceiver.class),
    WIFI_CONNECTED(WifiConnectedReceiver.class),
    WIFI_DISCONNECTED(WifiDisconnectedReceiver.class),
    CALL_STARTED(PhoneCallStartedReceiver.class),
    CALL_ENDED(PhoneCallEndedReceiver.class),
    SIGNIFICANT_MOTION(SignificantMotionListener.class),
    DEVICE_BOOT(BootReceiver.class),
    DEVICE_SHUTDOWN(ShutdownReceiver.class),
    HAS_RECENT_LOCATION(HasLocationMonitor.class),
    LACKS_RECENT_LOCATION(LacksLocationMonitor.class),
    POWER_CONNECTED(PowerConnectedReceiver.class),
    POWER_DISCONNECTED(PowerDisconnectedReceiver.class),
    SIGNIFICANT_LOCATION_AND_TIME_CHANGE(SignificantLocationAndTimeChangeReceiver.class),
    INTENSIVE_DATA_TRANSFER_OFF(IntensiveDataTransferOffReceiver.class),
    INTENSIVE_DATA_TRANSFER_ON(IntensiveDataTransferOnReceiver.class);
    
    public final Class<? extends EventMonitor> schedulerType;
    /**
     * Filled in by checkInstantiated on each start or stop; stays null for ONE_SHOT and PERIODIC.
     */
    public EventMonitor eventMonitor;
    /**
     * The opposite event of a pair, linked both ways by setComplement; null for events without a
     * pair.
     */
    public Event complement;
    /**
     * Shared by both members of a pair through setMeasurement.
     */
    public SingleMeasurement measurement;
    
    Event(Class<? extends EventMonitor> schedulerType) {
      
      this.schedulerType = schedulerType;
    }
    
    /**
     * Looks up the receiver instance by class on every call. It returns true or throws, never
     * false. Classes with no branch, which covers EMPTY and REFRESH_BASE_ROUTINES, make it throw
     * IllegalArgumentException.
     */
    private boolean checkInstantiated() {
      if (schedulerType == ScreenOnReceiver.class) {
        // ScreenOnReceiver's static instance is created here if it is still null, and reused
        // afterwards.
        if (ScreenOnReceiver.instance == null) {
          ScreenOnReceiver.instance = new ScreenOnReceiver();
        }
        
        eventMonitor = ScreenOnReceiver.instance;
      } else if (schedulerType == ScreenOffReceiver.class) {
        eventMonitor = ScreenOffReceiver.getInstance();
      } else if (schedulerType == BootReceiver.class) {
        eventMonitor = BootReceiver.getInstance();
      } else if (schedulerType == ShutdownReceiver.class) {
        eventMonitor = ShutdownReceiver.getInstance();
      } else if (schedulerType == BatteryLowReceiver.class) {
        eventMonitor = BatteryLowReceiver.getInstance();
      } else if (schedulerType == BatteryOkayReceiver.class) {
        eventMonitor = BatteryOkayReceiver.getInstance();
      } else if (schedulerType == WifiOffReceiver.class) {
        eventMonitor = WifiOffReceiver.InstanceHolder.INSTANCE;
      } else if (schedulerType == WifiOnReceiver.class) {
        eventMonitor = WifiOnReceiver.InstanceHolder.INSTANCE;
      } else if (schedulerType == WifiDisconnectedReceiver.class) {
        eventMonitor = WifiDisconnectedReceiver.getInstance();
      } else if (schedulerType == WifiConnectedReceiver.class) {
        eventMonitor = WifiConnectedReceiver.getInstance();
      } else if (schedulerType == PhoneCallStartedReceiver.class) {
        eventMonitor = PhoneCallStartedReceiver.getInstance();
      } else if (schedulerType == PhoneCallEndedReceiver.class) {
        eventMonitor = PhoneCallEndedReceiver.getInstance();
      } else if (schedulerType == SignificantMotionListener.class) {
        eventMonitor = SignificantMotionListener.getInstance();
      } else if (schedulerType == PowerConnectedReceiver.class) {
        eventMonitor = PowerConnectedReceiver.getInstance();
      } else if (schedulerType == PowerDisconnectedReceiver.class) {
        eventMonitor = PowerDisconnectedReceiver.getInstance();
      } else if (schedulerType == HasLocationMonitor.class) {
        eventMonitor = HasLocationMonitor.InstanceHolder.INSTANCE;
      } else if (schedulerType == LacksLocationMonitor.class) {
        // A new instance is made on every call, unlike the shared instances of the other branches.
        eventMonitor = new LacksLocationMonitor();
      } else if (schedulerType == SignificantLocationAndTimeChangeReceiver.class) {
        eventMonitor = SignificantLocationAndTimeChangeReceiver.getInstance();
      } else if (schedulerType == PeriodicReceiver.class) {
        // Periodic work is scheduled by startInstruction, so no event monitor is kept here.
        eventMonitor = null;
      } else if (schedulerType == IntensiveDataTransferOffReceiver.class) {
        eventMonitor = IntensiveDataTransferOffReceiver.InstanceHolder.INSTANCE;
      } else if (schedulerType == IntensiveDataTransferOnReceiver.class) {
        eventMonitor = IntensiveDataTransferOnReceiver.InstanceHolder.INSTANCE;
      } else if (schedulerType == OneShotReceiver.class) {
        eventMonitor = null;
      } else {
        throw new IllegalArgumentException("Unknown scheduler type: " + schedulerType);
      }
      return true;
    }
    
    /**
     * Returns all events which are registered in the manifest.
     */
    public static Set<Event> getEventsWithManifestReceivers() {
      // Builds a new set on every call from the constants whose receiver class implements
      // HasManifestReceiver.
      Set<Event> eventsWithManifestReceivers = new HashSet<>();
      
      for (Event thisEvent : values()) {
        if (thisEvent.isRegisteredInManifest()) {
          eventsWithManifestReceivers.add(thisEvent);
        }
      }
      
      return eventsWithManifestReceivers;
    }
    
    private boolean isRegisteredInManifest() {
      // The null check keeps EMPTY out, since isAssignableFrom cannot take null.
      return schedulerType != null && HasManifestReceiver.class.isAssignableFrom(schedulerType);
    }
    
    public static Event mapFromScheduleManagerEvent(ScheduleManagerEvents event) {
      // Maps each constant to the one with the same name.
      switch (event) {
        case EMPTY:
          return EMPTY;
        case ONE_SHOT:
          return ONE_SHOT;
        case PERIODIC:
          return PERIODIC;
        case REFRESH_BASE_ROUTINES:
          return REFRESH_BASE_ROUTINES;
        case SCREEN_ON:
          return SCREEN_ON;
        case SCREEN_OFF:
          return SCREEN_OFF;
        case BATTERY_LOW:
          return BATTERY_LOW;
        case BATTERY_OKAY:
          return BATTERY_OKAY;
        case WIFI_ON:
          return WIFI_ON;
        case WIFI_OFF:
          return WIFI_OFF;
        case WIFI_CONNECTED:
          return WIFI_CONNECTED;
        case WIFI_DISCONNECTED:
          return WIFI_DISCONNECTED;
        case CALL_STARTED:
          return CALL_STARTED;
        case CALL_ENDED:
          return CALL_ENDED;
        case SIGNIFICANT_MOTION:
          return SIGNIFICANT_MOTION;
        case DEVICE_BOOT:
          return DEVICE_BOOT;
        case DEVICE_SHUTDOWN:
          return DEVICE_SHUTDOWN;
        case HAS_RECENT_LOCATION:
          return HAS_RECENT_LOCATION;
        case LACKS_RECENT_LOCATION:
          return LACKS_RECENT_LOCATION;
        case POWER_CONNECTED:
          return POWER_CONNECTED;
        case POWER_DISCONNECTED:
          return POWER_DISCONNECTED;
        case SIGNIFICANT_LOCATION_AND_TIME_CHANGE:
          return SIGNIFICANT_LOCATION_AND_TIME_CHANGE;
        case INTENSIVE_DATA_TRANSFER_OFF:
          return INTENSIVE_DATA_TRANSFER_OFF;
        case INTENSIVE_DATA_TRANSFER_ON:
          return INTENSIVE_DATA_TRANSFER_ON;
      }
      // Any constant not listed in the switch falls back to EMPTY.
      return EMPTY;
    }
    
    static {
      // Complements must be linked before measurements are set, because setMeasurement copies the
      // measurement to the partner through complement. The data-transfer pair is linked from its
      // OFF side.
      SCREEN_ON.setComplement(SCREEN_OFF);
      BATTERY_LOW.setComplement(BATTERY_OKAY);
      WIFI_ON.setComplement(WIFI_OFF);
      DEVICE_BOOT.setComplement(DEVICE_SHUTDOWN);
      WIFI_CONNECTED.setComplement(WIFI_DISCONNECTED);
      CALL_STARTED.setComplement(CALL_ENDED);
      POWER_CONNECTED.setComplement(POWER_DISCONNECTED);
      HAS_RECENT_LOCATION.setComplement(LACKS_RECENT_LOCATION);
      INTENSIVE_DATA_TRANSFER_OFF.setComplement(INTENSIVE_DATA_TRANSFER_ON);
      
      SCREEN_ON.setMeasurement(MeasurementManager.MeasurementClass.SCREEN_ON_OFF);
      WIFI_ON.setMeasurement(MeasurementManager.MeasurementClass.WIFI_ON_OFF);
      WIFI_CONNECTED.setMeasurement(MeasurementManager.MeasurementClass.WIFI_CONNECTED);
      POWER_CONNECTED.setMeasurement(MeasurementManager.MeasurementClass.POWER_ON_OFF);
      DEVICE_BOOT.setMeasurement(MeasurementManager.MeasurementClass.DEVICE_ON_OFF);
      CALL_ENDED.setMeasurement(MeasurementManager.MeasurementClass.CALL_IN_OUT);
      HAS_RECENT_LOCATION.setMeasurement(MeasurementManager.MeasurementClass.CHECK_HAS_RECENT_LOCATION);
      BATTERY_LOW.setMeasurement(MeasurementManager.MeasurementClass.CHECK_BATTERY_LEVEL);
      INTENSIVE_DATA_TRANSFER_OFF.setMeasurement(MeasurementManager.MeasurementClass.CHECK_INTENSIVE_DATA_TRANSFER);
    }
    
    /**
     * Links both ways, so either member's complement returns the other.
     */
    private void setComplement(Event complement) {
      this.complement = complement;
      complement.complement = this;
    }
    
    private void setMeasurement(SingleMeasurement measurement) {
      this.measurement = measurement;
      
      // Copies the measurement to the paired event, so both sides measure through one object.
      if (complement != null) {
        complement.measurement = measurement;
      }
    }
    
    public Event getComplement() {
      // Throws for unpaired events; check hasComplement first.
      if (!hasComplement()) {
        throw new IllegalArgumentException("This event does not have a complement");
      }
      return complement;
    }
    
    public boolean hasComplement() {
      return complement != null;
    }
    
    public boolean isTimeBased() {
      // Throws NullPointerException on EMPTY, whose scheduler class is null.
      return TimeBasedEventMonitor.class.isAssignableFrom(schedulerType);
    }
    
    @Override public void startMonitoring() {
      // checkInstantiated never returns false here; the null check makes ONE_SHOT and PERIODIC do
      // nothing.
      if (!checkInstantiated() || eventMonitor == null) {
        return;
      }
      eventMonitor.startMonitoring();
    }
    
    @Override public void stopMonitoring() {
      // PERIODIC returns before the lookup; periodic schedules are cancelled through
      // stopInstruction instead.
      if (this == PERIODIC) {
        return;
      }
      
      if (!checkInstantiated() || eventMonitor == null) {
        return;
      }
      eventMonitor.stopMonitoring();
    }
  }
}
