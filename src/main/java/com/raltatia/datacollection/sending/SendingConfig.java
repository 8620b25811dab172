/*
 * Decides when a partial send may start and builds the upload URL for each measurement class.
 * trySend rate-limits with two static timestamps loaded lazily from SendingDatabase: at least one
 * hour must have passed since the last STANDARD send, and isWindowOpen must accept the time since
 * the last partial success. isWindowOpen splits the span after the first batch among the pending
 * events, drops them as time passes, then requires a related measurement for each event still
 * pending. The shared instance's config must be set, as getUrl does, before trySend calls
 * config.m() and config.t().
 */
package com.raltatia.datacollection.sending;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.exceptions.ExceptionsInterface;
import com.raltatia.datacollection.measurements.MeasurementManager.MeasurementClass;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.Utils;
import com.raltatia.sdk.current.common.configurations.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.HttpUrl;

/**
 * Determines whether a partial send should be attempted.
 */
public class SendingConfig {
    /**
     * Assigned by SendSingleDatabase.getUrl; trySend dereferences it, so it must be set first.
     */
    public Config config;

    /**
     * Static cache where 0 means not yet loaded, which makes trySend read it from SendingDatabase.
     */
    public static long lastSendTime;
    /**
     * Loaded once from SendingDatabase while it is 0; trySend itself never advances it.
     */
    public static long lastScheduleTime;
    /**
     * Filled only in the constructor; isWindowOpen removes from its end, so removals persist
     * across calls on the same instance and POWER_CONNECTED goes before WIFI_CONNECTED.
     */
    public final List<ScheduleManager.Event> pendingEvents = new ArrayList<>();

    public SendingConfig() {
        pendingEvents.add(ScheduleManager.Event.WIFI_CONNECTED);
        pendingEvents.add(ScheduleManager.Event.POWER_CONNECTED);
    }


    /**
     * CORE and DAILY are not in this set, although buildUrl has paths for them.
     */
    public boolean isSendableClass(MeasurementClass mc) {
        return mc == MeasurementClass.CORE_X_SPEED
                || mc == MeasurementClass.CORE_X_REPORT
                || mc == MeasurementClass.CORE_X_UDP
                || mc == MeasurementClass.REFLECTION
                || mc
                == MeasurementClass.CORE_X_YOUTUBE_EXOPLAYER_VIDEOTEST
                || mc
                == MeasurementClass.CORE_X_RALTATIA_EXOPLAYER_VIDEOTEST
                || mc
                == MeasurementClass.CORE_X_FACEBOOK_EXOPLAYER_VIDEOTEST
                || mc
                == MeasurementClass.CORE_X_NETFLIX_EXOPLAYER_VIDEOTEST;

    }


    public synchronized boolean trySend() {
        if (Utils.isSendingBlocked()) {
            return false;
        }
        if (lastScheduleTime == 0) {
            lastScheduleTime = SendingDatabase.getInstance().getLastSendTime(SendSingleDatabase.SendSchedule.STANDARD);
        }

        final long currentMax = lastScheduleTime;
        final long hour = 3600 * 1000;
        // Example: with lastScheduleTime at 1000 ms, sends stay refused until the clock reaches
        // 3601000 ms.
        final boolean timeFence = System.currentTimeMillis() >= currentMax + hour;

        if (!timeFence) {
            return false;
        }
        if (lastSendTime == 0) {
            lastSendTime = SendingDatabase.getInstance().getLastPartialSuccessTime(SendSingleDatabase.SendSchedule.STANDARD);
        }
        // With no stored time the install time is used, or 0 if it cannot be read; with 0, any
        // window shorter than the current epoch time has already passed, so isWindowOpen returns
        // true at once.
        if (lastSendTime == 0) {
            //can happen if no send happened ever (reset or fresh install)
            final Context context = RaltaTiaNdcSdk.appContext;
            long installTime = 0;
            try {
                final String packageName = context.getPackageName();
                installTime = context.getPackageManager()
                                     .getPackageInfo(packageName, 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException | NullPointerException e) {
                // fall back to 0 when the install time is unavailable
            }
            lastSendTime = installTime;
        } else if (lastSendTime > System.currentTimeMillis()) {
            //can happen if time is changed backwards
            SendingDatabase.getInstance().updateLastSendTime(SendSingleDatabase.SendSchedule.STANDARD);
            // Reloads the partial-success time after the update call, so the cached value comes
            // from the database again instead of from a future time.
            lastSendTime = SendingDatabase.getInstance().getLastPartialSuccessTime(SendSingleDatabase.SendSchedule.STANDARD);
        }

        final long maxWindow = config.m();
        final long splitTime = config.t();
        final boolean returnValue = isWindowOpen(lastSendTime, maxWindow,
                                                 splitTime);

        if (returnValue) {
            // Marks the send at once, so a second trySend within the next 10 seconds sees a fresh
            // time and, with a positive maxWindow, isWindowOpen returns false.
            lastSendTime = System.currentTimeMillis();
            final Timer timer = new Timer();

            // After 10 seconds the database's partial-success time is updated and read back into
            // lastSendTime, and the one-shot timer cancels its own thread.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    SendingDatabase.getInstance()
                                   .updateLastPartialSuccessTime(SendSingleDatabase.SendSchedule.STANDARD);
                    lastSendTime = SendingDatabase
                            .getInstance()
                            .getLastPartialSuccessTime(SendSingleDatabase.SendSchedule.STANDARD);

                    timer.cancel();
                }
            }, 10 * 1000);

        }
        return returnValue;

    }


    /**
     * @param lastSendTime time of last partial window send
     * @param maxWindow maxWindow after wifi connected to send the first
     * batch
     * @param splitTimeDur time between batches after the first batch
     * @return whether a send may be attempted now
     */

    public boolean isWindowOpen(long lastSendTime, long maxWindow,
                                long splitTimeDur) {
        Thread.currentThread().getId();
        Looper.myLooper();
        Looper.getMainLooper();
        long currentTimeMillis = System.currentTimeMillis();
        // Clamps the first-batch window so newPartialDur cannot be negative.
        if (maxWindow >= splitTimeDur) {
            maxWindow = splitTimeDur;
        }
        // Example: maxWindow 20 min and splitTimeDur 60 min give newPartialDur 40 min,
        // timeWithoutSplit last+20 and maxWindowFence last+60.
        long newPartialDur = splitTimeDur - maxWindow;
        long timeWithoutSplit = lastSendTime + maxWindow;
        long maxWindowFence = lastSendTime + splitTimeDur;

        // batch does not fit
        if (timeWithoutSplit > currentTimeMillis) {
            return false;
        }

        // the whole window has passed
        if (maxWindowFence < currentTimeMillis) {
            return true;
        }

        // With two events each gets 20 of those 40 minutes: at last+50 the i=1 check against
        // last+40 passes and removes POWER_CONNECTED, the i=2 check against last+60 does not, so
        // only WIFI_CONNECTED still needs a related measurement.
        final int length = pendingEvents.size();
        long timeSpanPerEvent = 0;
        if (length > 0) {
            timeSpanPerEvent = newPartialDur / length;
        }
        // length is fixed before the loop, so the number removed equals the count of elapsed slots
        // and never exceeds the events present at the start.
        for (int i = 1; i <= length; i++) {
            if (currentTimeMillis > timeWithoutSplit + i * timeSpanPerEvent) {
                pendingEvents.remove(pendingEvents.size() - 1);
            }
        }

        // Any remaining event without a related measurement keeps the window shut; an empty list
        // returns true.
        for (ScheduleManager.Event event : pendingEvents) {
            if (!new ScheduleManager()
                    .hasMeasurementRelatedToEvent2(ScheduleManager.Event.valueOf(event
                                                                                         .name()))) {
                return false;
            }
        }
        return true;

    }

    public String buildUrl(ExceptionsInterface exceptions,
                           MeasurementClass mc) {

        // HttpUrl.parse returns null for an unusable endpoint, which makes newBuilder throw a
        // NullPointerException.
        final HttpUrl.Builder httpBuilder =
                HttpUrl.parse(exceptions.getDataEndpoint()).newBuilder();

        String additionalPath;

        // Example: CORE_X_UDP appends android/v3 and then udp to the endpoint's path; all four
        // video classes share video, and any class not listed gets an empty segment.
        switch (mc) {
            case CORE_X_SPEED:
                additionalPath = "speed";
                break;
            case CORE_X_UDP:
                additionalPath = "udp";
                break;
            case REFLECTION:
                additionalPath = "reflection";
                break;
            case CORE_X_REPORT:
                additionalPath = "report";
                break;
            case CORE:
                additionalPath = "core";
                break;
            case DAILY:
                additionalPath = "daily";
                break;
            case CORE_X_YOUTUBE_EXOPLAYER_VIDEOTEST:
            case CORE_X_RALTATIA_EXOPLAYER_VIDEOTEST:
            case CORE_X_FACEBOOK_EXOPLAYER_VIDEOTEST:
            case CORE_X_NETFLIX_EXOPLAYER_VIDEOTEST:
                additionalPath = "video";
                break;
            default:
                additionalPath = "";
        }
        httpBuilder.addEncodedPathSegments("android/v3");
        httpBuilder.addEncodedPathSegments(additionalPath);


        return httpBuilder.toString();
    }

    /**
     * Holder class: the instance is created on first access, while the static timestamps are
     * shared by every instance anyway.
     */
    public static final class InstanceHolder {
        public static final SendingConfig instance = new SendingConfig();
    }

}
