package com.calldorado.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calldorado.android.CalldoradoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdNoFillTest {

    /** The server's waterfall names one ad network; its stand-in has no ad, and the buffer keeps that no-fill so the next start loads again. */
    @Test
    public void noFillFromTheAdNetworkLandsInTheBuffer() {
        Application app = RuntimeEnvironment.getApplication();
        CalldoradoApplication cdo = CalldoradoApplication.getInstance(app);
        cdo.getAdContainer().setRawAdList("{\"zones\":[{\"name\":\"" + LocationHelper.getBottomAdPlacement()
                + "\",\"profiles\":[\"p1\"]}],\"profiles\":[{\"name\":\"p1\",\"provider\":\"dfp\",\"adunit\":\"/1/unit\",\"adsize\":\"MEDIUM_RECTANGLE\"}]}");

        Robolectric.buildService(AdLoadingService.class, new Intent(app, AdLoadingService.class).setAction("INIT_SDK_INTENT"))
                .create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, cdo.getAdBuffer().size());
        assertTrue(cdo.getAdBuffer().containsNoFillResults());
    }
}
