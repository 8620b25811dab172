package com.obrazo.sdk.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import com.calldorado.optin.OptinApi;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import weldavex.phoneblocker.R;
import weldavex.phoneblocker.helper.ThirdParties;

@RunWith(RobolectricTestRunner.class)
public class TrackingManagerTest {

    /** The app's start inits with its key; ThirdParties starts, stops and clears as the program calls it. */
    @Test
    public void trackingStartsStopsAndClearsTheUserData() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(TrackingManager.PREFS, Context.MODE_PRIVATE);
        assertEquals("phoneblocker", prefs.getString(TrackingManager.KEY_API_KEY, null));

        // the remote defaults switch ObraZo on; the location consent decides
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
        OptinApi.Legality.setLocationConsentGiven(app, true);
        ThirdParties.runThirdparties(app, "test");
        assertTrue(prefs.getBoolean(TrackingManager.KEY_TRACKING, false));
        assertNotNull(prefs.getString(TrackingManager.KEY_USER_ID, null));

        OptinApi.Legality.setLocationConsentGiven(app, false);
        ThirdParties.runThirdparties(app, "test");
        assertFalse(prefs.getBoolean(TrackingManager.KEY_TRACKING, true));

        TrackingManager.startTracking(app);
        List<Boolean> results = new ArrayList<>();
        ThirdParties.deleteUserData(app, results::add);
        assertEquals(List.of(true), results);
        assertFalse(prefs.getBoolean(TrackingManager.KEY_TRACKING, true));
        assertNull(prefs.getString(TrackingManager.KEY_USER_ID, null));
        assertEquals("phoneblocker", prefs.getString(TrackingManager.KEY_API_KEY, null));
    }

    @Test
    @Config(application = Application.class)
    public void trackingDoesNotStartBeforeInit() {
        Application app = RuntimeEnvironment.getApplication();
        TrackingManager.startTracking(app);
        assertFalse(app.getSharedPreferences(TrackingManager.PREFS, Context.MODE_PRIVATE)
                .getBoolean(TrackingManager.KEY_TRACKING, false));
    }
}
