/*
 * Callback from the reminder dialog. When a time is chosen, it starts a reminder task for the
 * activity's first phone number with the search result and confirms with a message; cancelling
 * does nothing.
 */
package com.calldorado.android.ui;

import app.broadcast.AppStrings;

import com.calldorado.android.Logger;
import com.calldorado.android.notifications.ReminderTask;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.util.UiUtil;

final class CallerIdActivity$8$4 implements DialogHandler.ReminderCallback {
    final CallerIdActivity$8 parent;

    CallerIdActivity$8$4(CallerIdActivity$8 this$1) {
        this.parent = this$1;
    }

    @Override
    public final void onReminderSet(long j) {
        Logger.debug(CallerIdActivity.TAG, "millis " + j);
        // j is passed to the task unchanged, and the log calls it millis; getPhone(0) takes the
        // first phone entry.
        new ReminderTask(this.parent.activity, this.parent.activity.getPhone(0).getNumber(), j, this.parent.activity.searchResult).execute();
        UiUtil.showMessage(this.parent.activity, this.parent.activity.rootLayout, AppStrings.getInstance(this.parent.activity).reminderSetMessage);
    }

    @Override
    public final void onCancel() {
    }
}
