package com.calldorado.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;

import com.calldorado.receivers.ActionReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingSyncTest {

    /** A premium update starts the billing sync; the store (stand-in) has no purchase, so ads stay on. */
    @Test
    public void premiumUpdateAsksTheStoreAndStaysUnpaid() {
        Application app = RuntimeEnvironment.getApplication();
        ClientConfig config = CalldoradoApplication.getInstance(app).getClientConfig();
        config.setShowAds(false);
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billing,
                new ComponentName("com.android.vending", "Billing"), new Binder());

        new ActionReceiver().onReceive(app, new Intent("com.calldorado.android.intent.PREMIUMUPDATE"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(GoogleSyncService.class.getName(), sync.getComponent().getClassName());
        Robolectric.buildService(GoogleSyncService.class, sync).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(config.isShowAds());
    }
}
