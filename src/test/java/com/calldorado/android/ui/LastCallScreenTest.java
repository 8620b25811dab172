package com.calldorado.android.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;
import com.calldorado.data.Search;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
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
        // The store as the legacy-file migration leaves it (that migration stops at a hidden key).
        app.getSharedPreferences("calldorado_client_config", 0).edit().putBoolean("hasMigratedScreenConf", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        home = Robolectric.setupActivity(Activity.class);
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void lastCallWithItsLookUpOpensTheAfterCallScreenForThatNumber() {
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
        assertEquals("+4512345678", ((android.widget.TextView) screen.findViewById(
                com.calldorado.android.R.id.phonenumber)).getText().toString());
    }

    @Test
    public void noCallYetSaysSo() {
        Calldorado.showLastCallScreen(home);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("No information about last call available", ShadowToast.getTextOfLatestToast());
    }
}
