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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackingManagerTest {

    @Test
    public void trackingStartsStopsAndClearsTheUserData() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(TrackingManager.PREFS, Context.MODE_PRIVATE);

        TrackingManager.init(app, "phoneblocker");
        TrackingManager.startTracking(app);
        assertTrue(prefs.getBoolean(TrackingManager.KEY_TRACKING, false));
        assertNotNull(prefs.getString(TrackingManager.KEY_USER_ID, null));

        TrackingManager.stopTracking(app);
        assertFalse(prefs.getBoolean(TrackingManager.KEY_TRACKING, true));

        TrackingManager.startTracking(app);
        List<Boolean> results = new ArrayList<>();
        TrackingManager.clearUserData(app, results::add);
        assertEquals(List.of(true), results);
        assertFalse(prefs.getBoolean(TrackingManager.KEY_TRACKING, true));
        assertNull(prefs.getString(TrackingManager.KEY_USER_ID, null));
        assertEquals("phoneblocker", prefs.getString(TrackingManager.KEY_API_KEY, null));
    }

    @Test
    public void trackingDoesNotStartBeforeInit() {
        Application app = RuntimeEnvironment.getApplication();
        TrackingManager.startTracking(app);
        assertFalse(app.getSharedPreferences(TrackingManager.PREFS, Context.MODE_PRIVATE)
                .getBoolean(TrackingManager.KEY_TRACKING, false));
    }
}
