package com.calldorado.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.calldorado.Calldorado;
import com.calldorado.android.CalldoradoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebOptinTest {

    /** An EEA user is shown the opt-in page from the assets; its "accept" and "close" calls store the consent and end the screen. */
    @Test
    public void pageAcceptStoresConsentAndCloseEndsTheScreen() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimCountryIso("dk");
        Activity host = Robolectric.setupActivity(Activity.class);
        CalldoradoPermissionHandler.showOptIn(host, Calldorado.OptinSource.SETTINGS);
        Intent intent = shadowOf(host).getNextStartedActivity();
        DynamicOptIn screen = Robolectric.buildActivity(DynamicOptIn.class, intent).setup().get();

        assertEquals("file:///android_asset/optin16-cdo50/index_eea.html", shadowOf(screen.webView).getLastLoadedUrl());
        PermissionJsBridge page = (PermissionJsBridge) shadowOf(screen.webView).getJavascriptInterface("Android");
        page.acceptCalldorado(true);
        assertTrue(CalldoradoApplication.getInstance(screen).getClientConfig().isOptInAccepted());

        page.closeWebOptin();
        assertTrue(screen.isFinishing());
    }

    /** The page asks for the phone permission; a refusal for good is told to the page and kept as "2". */
    @Test
    public void pagePermissionRefusalIsToldToThePageAndKept() {
        DynamicOptIn screen = Robolectric.buildActivity(DynamicOptIn.class).setup().get();
        PermissionJsBridge page = (PermissionJsBridge) shadowOf(screen.webView).getJavascriptInterface("Android");
        page.requestPermission(Manifest.permission.READ_PHONE_STATE);
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        screen.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("permissionCallback('android.permission.READ_PHONE_STATE', '2')",
                shadowOf(screen.webView).getLastEvaluatedJavascript());
        assertEquals("2", page.getPermissionStatus(Manifest.permission.READ_PHONE_STATE));
    }
}
