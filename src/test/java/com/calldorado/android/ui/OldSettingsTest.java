package com.calldorado.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import app.consent.Localization;

import com.calldorado.Calldorado;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.data.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldSettingsTest {

    /** The app opens the SDK's settings; turning the caller-id window off is stored on back; the licences row opens the licences. */
    @Test
    public void callerIdSwitchIsStoredAndLicencesOpen() {
        Activity host = Robolectric.setupActivity(Activity.class);
        Calldorado.createCalldoradoSettingsActivity(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();

        screen.findViewById(8301).performClick();
        screen.onBackPressed();
        assertFalse(CalldoradoApplication.getInstance(screen).getClientConfig().getSettings().isWic());

        screen.findViewById(8116).performClick();
        Intent licences = shadowOf(screen).getNextStartedActivity();
        LicensesActivity shown = Robolectric.buildActivity(LicensesActivity.class, licences).setup().get();
        assertEquals(Localization.forDeviceLocale(shown).licensesLabel,
                ((TextView) shown.findViewById(R.id.textView)).getText().toString());
    }

    /** Checking "contacts" with no after-call screen on is refused, and the next toggle still counts and is stored. */
    @Test
    public void toggleAfterRefusedContactsRowIsStored() {
        Activity host = Robolectric.setupActivity(Activity.class);
        shadowOf(host.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_CONTACTS", "android.permission.ACCESS_COARSE_LOCATION");
        CalldoradoApplication.getInstance(host).getClientConfig().setSettings(
                new Setting(true, false, false, false, false, false, false, false, true, true, true), "test");
        Calldorado.createCalldoradoSettingsActivity(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();

        screen.findViewById(8305).performClick();
        screen.findViewById(8308).performClick();
        screen.onBackPressed();

        Setting stored = CalldoradoApplication.getInstance(screen).getClientConfig().getSettings();
        assertFalse(stored.isUnknownCaller());
    }
}
