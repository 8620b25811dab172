package weldavex.phoneblocker.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;
import java.util.stream.Collectors;

/** The daily active-user alarm: first due in 2 minutes, run by its receiver, a day out once today's has run. */
@RunWith(RobolectricTestRunner.class)
public class DAUAlarmTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    @Test
    public void dailyAlarmRunsAndMovesToTomorrow() throws Exception {
        DAUAlarmManagerHelper.registerAlarm(app);
        ShadowAlarmManager.ScheduledAlarm alarm = dauAlarm();
        assertEquals(2, minutesUntil(alarm));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        alarm.operation.send();                       // the alarm goes off
        shadowOf(Looper.getMainLooper()).idle();
        long lastRun = PreferenceManager.getDefaultSharedPreferences(app).getLong(DAUAlarmManagerHelper.TIMESTAMP_OF_LAST_RUN, 0);
        assertTrue(System.currentTimeMillis() - lastRun < 60_000);

        DAUAlarmManagerHelper.registerAlarm(app);    // still registered: left as it is
        assertEquals(2, minutesUntil(dauAlarm()));

        alarmManager.cancel(alarm.operation);         // alarms are gone after a reboot; today's run is stored
        alarm.operation.cancel();
        DAUAlarmManagerHelper.registerAlarm(app);
        assertEquals(24 * 60, minutesUntil(dauAlarm()));
    }

    /** The one pending alarm that goes to DAUAlarmReceiver. */
    private ShadowAlarmManager.ScheduledAlarm dauAlarm() {
        List<ShadowAlarmManager.ScheduledAlarm> dau = shadowOf(alarmManager).getScheduledAlarms().stream()
                .filter(a -> DAUAlarmReceiver.class.getName().equals(
                        shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
                .collect(Collectors.toList());
        assertEquals(1, dau.size());
        return dau.get(0);
    }

    private static long minutesUntil(ShadowAlarmManager.ScheduledAlarm alarm) {
        return Math.round((alarm.getTriggerAtMs() - System.currentTimeMillis()) / 60_000.0);
    }
}
