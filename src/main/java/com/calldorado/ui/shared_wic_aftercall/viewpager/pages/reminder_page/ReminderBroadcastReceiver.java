package com.calldorado.ui.shared_wic_aftercall.viewpager.pages.reminder_page;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import core.LocalizedStrings;

import com.calldorado.util.NotificationUtil;

/**
 * Fired by the alarm that ReminderFeatureView schedules for a reminder: shows the reminder's title
 * ("reminder_content") as a notification under the reminder id ("reminder_id").
 */
public class ReminderBroadcastReceiver extends BroadcastReceiver {

    static final String CHANNEL_ID = "cdo_reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        String content = intent.getStringExtra("reminder_content");
        int id = intent.getIntExtra("reminder_id", 0);
        String title = LocalizedStrings.getInstance(context).defaultReminderTitle;
        NotificationUtil.createNotificationChannel(context, title, "", CHANNEL_ID);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(id, builder.build());
        }
    }
}
