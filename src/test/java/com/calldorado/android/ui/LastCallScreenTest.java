package com.calldorado.android.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;
import com.calldorado.data.Search;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Calldorado.showLastCallScreen, which Home's "Latest call" card calls. */
@RunWith(RobolectricTestRunner.class)
public class LastCallScreenTest {

    private Application app;
    private Activity home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        home = Robolectric.setupActivity(Activity.class);
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void lastCallWithItsLookUpOpensTheAfterCallScreenForThatNumber() {
        Activity screen = openLastCall();
        assertEquals("+4512345678", ((TextView) screen.findViewById(
                com.calldorado.android.R.id.phonenumber)).getText().toString());
    }

    /** The "Set a reminder" card: a choice of delay and Save schedule the reminder for the number. */
    @Test
    public void reminderCardSchedulesAReminder() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity screen = openLastCall();
        click(screen.getWindow().getDecorView(), "Set a reminder");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(dialog, "5 minutes");
        click(dialog, "Save");
        ShadowLooper.idleMainLooper();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    private Activity openLastCall() {
        CalldoradoApplication sdk = CalldoradoApplication.getInstance(app);
        sdk.getPhoneStateData().setPhoneNumber2("+4512345678");
        Search reply = Search.createEmpty();
        Search.applyPhoneNumber("+4512345678", reply);
        sdk.getConfigs().getCallConfig().setSearch(reply, "test");

        Calldorado.showLastCallScreen(home);

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(CallerIdActivity.class.getName(), started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(CallerIdActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** Clicks the first clickable view holding the text. */
    private static boolean click(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    v.performClick();
                    return true;
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void noCallYetSaysSo() {
        Calldorado.showLastCallScreen(home);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("No information about last call available", ShadowToast.getTextOfLatestToast());
    }
}
