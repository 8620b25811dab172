package com.calldorado.android.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Looper;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.util.NotificationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldNotificationsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Fires the one alarm scheduled and hands its broadcast to the receiver, as the alarm would.
     * Android 12 and later refuse a PendingIntent that names no mutability (the app targets 34):
     * the alarm's and the notification's must be immutable.
     */
    private Notification fireAlarm(android.content.BroadcastReceiver receiver, int id) {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        PendingIntent alarm = alarms.getNextScheduledAlarm().operation;
        assertTrue(shadowOf(alarm).isImmutable());
        receiver.onReceive(app, shadowOf(alarm).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
        assertTrue(shadowOf(shown.contentIntent).isImmutable());
        return shown;
    }

    /** "Remind me to call back" after a call: an alarm, then a notification naming the number. */
    @Test
    public void callBackReminderAlarmPostsTheNotification() {
        new ScheduleNotificationTask(app, "+4512345678", 60_000L, null).executeOnExecutor(Runnable::run);
        Notification shown = fireAlarm(new LocalNotificationReceiver(), 0);
        assertTrue(shown.extras.getString(Notification.EXTRA_TEXT).contains("+4512345678"));
    }

    /** With re-opt-in on and setup not done, the scheduled re-opt-in alarm posts its notification. */
    @Test
    public void reoptinAlarmPostsTheNotification() {
        CalldoradoApplication.getInstance(app).getClientConfig().setReOptinEnable(true);
        NotificationUtil.scheduleReoptinNotifications(app);
        Notification shown = fireAlarm(new ReoptinNotificationReceiver(), 0);
        assertEquals(ReoptinNotificationReceiver.CHANNEL_ID, shown.getChannelId());
    }
}
