package com.calldorado.android.actionreceiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdShareTest {

    /** Another app with the SDK shares its device id without naming its caller; this app takes the id over. */
    @Test
    public void deviceIdFromAnotherAppWithoutCallerNameIsTakenOver() {
        Application app = RuntimeEnvironment.getApplication();
        ClientConfig config = CalldoradoApplication.getInstance(app).getClientConfig();

        new ActionReceiver().onReceive(app, new Intent("com.calldorado.android.intent.CDOID")
                .putExtra("CALLDORADO_PACKAGES_EXTRA_4", "shared-id")
                .putExtra("CALLDORADO_PACKAGES_EXTRA_6", "com.example.other"));

        assertEquals("shared-id", config.getAdid());
    }
}
