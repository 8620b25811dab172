package weldavex.phoneblocker.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.calldorado.blocking.BlockingState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import weldavex.phoneblocker.utils.ScheduleNotDisturbNotification;
import weldavex.phoneblocker.utils.SharedPreference;
import weldavex.phoneblocker.views.BlockingProbe;

/**
 * The reminder of do-not-disturb by hand: shown after 30 minutes, re-snoozed 6/12/24/48 h when swiped away, turned
 * off by its action, which brings blacklist blocking back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the reminder alarms alone, without the app's own start-up alarms
public class DndReminderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void reminderIsResnoozedAndTurnedOff() throws Exception {
        BlockingProbe.init(app);
        new SharedPreference(app).setNotDisturbSharedPref(true);
        new ScheduleNotDisturbNotification(app).scheduleReminder(30);
        Notification reminder = fire(30);
        assertEquals("Do not disturb is still on", reminder.extras.getString(Notification.EXTRA_TITLE));

        long[] hours = {6, 12, 24, 48, 48};
        for (long h : hours) {
            reminder.deleteIntent.send();                 // swiped away
            shadowOf(Looper.getMainLooper()).idle();
            reminder = fire(h * 60);
        }

        reminder.actions[0].actionIntent.send();          // "Turn off"
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new SharedPreference(app).getNotDisturb());
        assertEquals(BlockingState.BLACKLIST_BLOCKING, BlockingProbe.state());
        assertFalse(BlockingProbe.contactsBlocked());
        assertNull(alarms.getNextScheduledAlarm());
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(0, (int) new SharedPreference(app).getNotDisturbSnooze());
    }

    /** Checks the one pending alarm is due in about this many minutes, lets it go off, and returns the reminder it shows. */
    private Notification fire(long minutes) throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        long inMinutes = Math.round((alarm.getTriggerAtMs() - System.currentTimeMillis()) / 60_000.0);
        assertEquals(minutes, inMinutes);
        alarms.getScheduledAlarms().clear();
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(notifications).getNotification(301);
        assertNotNull(shown);
        return shown;
    }
}
