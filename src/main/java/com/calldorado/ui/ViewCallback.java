package com.calldorado.ui;

import com.calldorado.ui.shared_wic_aftercall.viewpager.pages.reminder_page.ReminderAdapter;
import com.calldorado.ui.shared_wic_aftercall.viewpager.pages.reminder_page.ReminderList;

/**
 * Told by the reminder page when its list changed size, so the host can fit its height to it.
 */
public interface ViewCallback {
    void adjustHeight(ReminderList reminders, ReminderAdapter adapter);
}
