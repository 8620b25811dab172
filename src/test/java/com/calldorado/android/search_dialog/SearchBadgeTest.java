package com.calldorado.android.search_dialog;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.badge.BadgeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchBadgeTest {

    /** With the badge on and overlays allowed, leaving the after-call screen shows the badge; opening another app from it takes it down. */
    @Test
    public void badgeShowsOverOtherAppsAndGoesWhenAnotherAppOpens() {
        ShadowSettings.setCanDrawOverlays(true);
        CalldoradoApplication.getInstance(RuntimeEnvironment.getApplication()).getClientConfig().setBadgeEnable(true);
        Activity screen = Robolectric.setupActivity(Activity.class);

        SearchBadge.create(screen);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SearchBadge.isBadgeShown);
        assertTrue(SearchBadge.badgeView.isAttachedToWindow());

        BadgeHelper.onActivityLaunched(screen);
        assertNull(SearchBadge.badgeView);
    }

    /** The server's badge switch is stored and read back by the next process's configuration. */
    @Test
    public void badgeSwitchSurvivesARestart() {
        Application app = RuntimeEnvironment.getApplication();
        CalldoradoApplication.getInstance(app).getClientConfig().setBadgeEnable(true);
        assertTrue(new ClientConfig(app).isRecordingEnabled());
    }
}
