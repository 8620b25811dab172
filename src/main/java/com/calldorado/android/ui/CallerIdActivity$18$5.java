/*
 * Receives the reminder dialog's choice. A chosen time schedules a notification task for the
 * activity's first phone number together with its search result, then shows the reminder-set
 * banner. Cancelling does nothing.
 */
package com.calldorado.android.ui;

import app.consent.Localization;

import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.notifications.ScheduleNotificationTask;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.util.BannerHelper;

final class CallerIdActivity$18$5
        implements DialogHandler.ReminderCallback {

    final CallerIdActivity$18 parent;

    CallerIdActivity$18$5(CallerIdActivity$18 calleridactivity18) {
        super();
        parent = calleridactivity18;
    }

    @Override
    public final void onReminderCancelled() {
    }

    @Override
    public final void onReminderSet(long l) {
        // l is passed on unchanged to the task; it is logged as millis.
        DiagnosticLog.debug(CallerIdActivity.logTag, (new StringBuilder("millis ")).append(String.valueOf(l)).toString());
        (new ScheduleNotificationTask(parent.callerIdActivity, parent.callerIdActivity.getPhone(0).getRawNumber(), l, parent.callerIdActivity.search)).execute();
        // The banner is shown right after execute() is called, without waiting for the task to
        // finish.
        BannerHelper.showBanner(parent.callerIdActivity, parent.callerIdActivity.rootLayout, Localization.forDeviceLocale(parent.callerIdActivity).reminderSetMessage);
    }
}
