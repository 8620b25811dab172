/*
 * Decides whether the daily report is due and how long to wait before the next one, using a
 * per-install random offset applied to day boundaries. shouldSend keeps two static timestamps,
 * seeded from the sending database on first use. The first blocks checks within an hour of the
 * stored send time; the second is the base from which the next offset day boundary is computed.
 * SendingConfig.isWindowOpen then judges whether the current time falls in the window after that
 * boundary. The offset is drawn once, saved in preferences and reused.
 */
package com.raltatia.datacollection.sending;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.datacollection.utils.Utils;
import com.raltatia.sdk.current.common.configurations.Config;

import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class DailySendingConfig {

    /**
     * Zero means not loaded. It is filled once from the database's last DAILY send time, and this
     * method does not change it afterwards.
     */
    public static long lastCheckTime = 0;

    /**
     * Zero means not loaded. It is seeded from the last partially successful DAILY send, or else
     * from the install time, and is set to now whenever a send is approved.
     */
    public static long lastSendTime = 0;

    /**
     * The initial value is the same sentinel that getRandomOffset treats as unset; it lies outside
     * the range its random draw can produce.
     */
    public static Integer randomOffset = 46800000;

    public static synchronized boolean shouldSend(Config config, SendingDatabase sendingDatabase) {
        if (Utils.isSendingDisabled()) {
            return false;
        }

        if (lastCheckTime == 0) {
            lastCheckTime = sendingDatabase.getLastSendTime(SendSingleDatabase.SendSchedule.DAILY);
        }
        // wait at least an hour after the stored time.
        if (System.currentTimeMillis() < lastCheckTime + 3600000) {
            return false;
        }

        if (lastSendTime == 0) {
            lastSendTime = sendingDatabase.getLastPartialSuccessTime(SendSingleDatabase.SendSchedule.DAILY);
        }

        // With nothing stored, the default is two days before install, so for a fresh install the
        // computed boundary already lies before the current time.
        if (lastSendTime == 0) {
            lastSendTime = getDefaultLastSendTime(RaltaTiaNdcSdk.appContext);
        } else if (lastSendTime > System.currentTimeMillis()) {
            lastSendTime = System.currentTimeMillis();
            sendingDatabase.updateLastSendTime(SendSingleDatabase.SendSchedule.DAILY);
        }

        int randomOffset;
        if (config.isRandomSendOffsetEnabled()) {
            randomOffset = getRandomOffset();
        } else {
            randomOffset = 0;
        }

        // For example, lastSendTime 100,000,000 with offset 0 gives a boundary of 172,800,000, so
        // timeBetweenDays is 72,800,000.
        long timeNextDay = nextDayBoundary(lastSendTime, randomOffset);

        boolean shouldSend;
        long timeBetweenDays = timeNextDay - lastSendTime;

        // Mode 2 passes the same value for both window arguments. Every other mode widens the
        // second argument by one day minus eight hours.
        if (config.getDailySendingMode() == 2) {
            SendingConfig sendingConfig = SendingConfig.InstanceHolder.instance;
            sendingConfig.config = config;
            shouldSend = sendingConfig.isWindowOpen(lastSendTime, timeBetweenDays, timeBetweenDays);
        } else {
            // 86400000 is one day, 28800000 is 8 hours
            SendingConfig sendingConfig = SendingConfig.InstanceHolder.instance;
            sendingConfig.config = config;
            shouldSend = sendingConfig.isWindowOpen(lastSendTime, timeBetweenDays, timeBetweenDays + 86400000 - 28800000);
        }
        if (shouldSend) {
            // Approving a send moves the in-memory last send time to now, so the next boundary is
            // computed from this moment.
            lastSendTime = System.currentTimeMillis();
            final Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    t.cancel();
                }
            }, 10000);
        }
        return shouldSend;
    }

    /**
     * Used as {@link com.raltatia.datacollection.sending.DailySendingConfig#lastSendTime} when
     * the last send time is 0.
     */
    private static long getDefaultLastSendTime(Context appContext) {
        // The boxed 0 remains if the package lookup fails, which makes the default two days before
        // the epoch.
        Long time = 0L;
        try {
            final String packageName = appContext.getPackageName();
            PackageManager pm = appContext.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            time = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NullPointerException e) {
        }
        return time - 2 * 24 * 60 * 60 * 1000; // 2 days before install.
    }

    /**
     * Finds the next day boundary, moved by the offset, that is not before the timestamp param
     *
     * @param timestamp    the time to start from
     * @param randomOffset the amount of ms to subtract from midnight
     * @return milliseconds since Jan 1, 1970, for when the next day is expected.
     */
    public static long nextDayBoundary(long timestamp, long randomOffset) {
        double datesSinceEpoch = timestamp;
        datesSinceEpoch /= (8.64e+7); // there are 8.64e+7 ms in a day.

        // For example, timestamp 90,000,000 with offset 3,600,000 gives ceil(1.04) = 2 and a
        // boundary of 172,800,000 - 3,600,000 = 169,200,000, which is not before the timestamp and
        // is returned. A timestamp exactly on a day multiple stays on that day, because ceil does
        // not round it up.
        double nextEpochBoundary = Math.ceil(datesSinceEpoch);
        long nextBoundary = ((long) nextEpochBoundary) * (86400000);
        nextBoundary -= randomOffset;
        // A positive offset can pull the boundary before the timestamp, and adding one day
        // restores the not-before result for offsets of up to a day.
        if (nextBoundary < timestamp) {
            nextBoundary += 86400000; // Add a day.
        }

        return nextBoundary;
    }

    public static long msUntilNextSend(long fromTimestamp) {
        // Passing the zone's current UTC offset turns the boundary into the next local midnight
        // expressed in epoch milliseconds.
        long ret = nextDayBoundary(fromTimestamp, TimeZone.getDefault().getOffset(System.currentTimeMillis()));
        // Starting now, get the number of ms until we hit the next boundary.
        ret -= fromTimestamp;
        ret -= 3600000; // An hour before the rollover.
        ret += getRandomOffset();
        // These two corrections fold the result back into a day. For example, a raw value of
        // -5,000,000 becomes 81,400,000.
        if (ret < 0) ret += 86400000;
        if (ret > 86400000) ret -= 86400000;
        return ret;
    }

    /**
     * Calculates an offset between -12 and + 12 hours and sets it to {@link com.raltatia.datacollection.sending.DailySendingConfig#randomOffset}. Once set
     * it doesn't get modified again.
     */
    public static int getRandomOffset() {
        // Preferences are read only while the field holds the sentinel or null. Once a real offset
        // is cached, later calls return it without touching preferences.
        if (randomOffset == null || randomOffset == 46800000) {
            randomOffset = PreferenceManager.InstanceHolder.instance.getPreferences().getInt("pref_random_12_hour_offset", 46800000);
            if (randomOffset == 46800000) {
                Random random = new Random();
                // nextInt(86400000) yields 0 to 86,399,999, so the offset falls between
                // -43,200,000 and 43,199,999 ms, and it is saved so that later runs reuse it.
                randomOffset = random.nextInt(86400000) - 43200000;
                int offset = randomOffset;
                PreferenceManager.InstanceHolder.instance.getPreferences().edit().putInt("pref_random_12_hour_offset", offset).apply();
            }
        }

        return randomOffset;
    }
}
