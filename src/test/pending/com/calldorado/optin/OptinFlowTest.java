package com.calldorado.optin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.calldorado.optin.pages.OverlayPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OptinFlowTest {

    private final List<String> events = new ArrayList<>();

    @Test
    public void welcomeConsentThenPhoneGrantedCallLogRefusedAndTheCallerHearsTheEnd() {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<OptinPermission> permissions = new ArrayList<>();
        permissions.add(OptinPermission.PHONE_STATE);
        permissions.add(OptinPermission.CALL_LOG);
        permissions.add(OptinPermission.CONTACTS);
        permissions.add(OptinPermission.OVERLAY);
        assertTrue(OptinApi.shouldShowOptin(host, permissions));

        OptinApi.start(host, 5, new OptinCallback() {
            @Override
            public void onPermissionResult(String permission, Status status) {
                events.add(permission + "=" + status);
            }

            @Override
            public void onConsentGiven() {
                events.add("consent");
            }

            @Override
            public void onOptinFinished() {
                events.add("finished");
            }
        }, permissions);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(OptinActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<OptinActivity> controller = Robolectric.buildActivity(OptinActivity.class, started).setup();
        OptinActivity optin = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(OptinApi.isOptinVisible());

        // The welcome page: accepting gives consent and asks for the phone group.
        optin.findViewById(R.id.content_accept_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Utils.termsAccepted(app));
        ShadowActivity.PermissionsRequest phone = shadowOf(optin).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, phone.requestedPermissions[0]);
        shadowOf(app).grantPermissions(phone.requestedPermissions);
        answer(optin, phone.requestedPermissions, true);
        shadowOf(Looper.getMainLooper()).idle();

        // The call log is refused while the system may still ask again.
        ShadowActivity.PermissionsRequest callLog = shadowOf(optin).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CALL_LOG, callLog.requestedPermissions[0]);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CALL_LOG, true);
        answer(optin, callLog.requestedPermissions, false);
        shadowOf(Looper.getMainLooper()).idle();

        // Contacts are refused for good.
        ShadowActivity.PermissionsRequest contacts = shadowOf(optin).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, contacts.requestedPermissions[0]);
        answer(optin, contacts.requestedPermissions, false);
        shadowOf(Looper.getMainLooper()).idle();

        // The overlay page comes next; leaving it ends the flow.
        assertTrue(optin.getPageOnTop() instanceof OverlayPage);
        optin.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("consent",
                Manifest.permission.READ_PHONE_STATE + "=GRANTED",
                Manifest.permission.READ_CALL_LOG + "=DENIED",
                Manifest.permission.READ_CONTACTS + "=NEVER_ASK_AGAIN",
                "finished"), events);
        assertTrue(optin.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(optin).getResultCode());
        assertTrue(shadowOf(optin).getResultIntent().getBooleanExtra("status_consent_eula_granted", false));
        assertTrue(OptinApi.Legality.hasConsentsBeenGiven(app));
    }

    /**
     * Answers the system permission dialog the activity opened, as the permission controller does.
     */
    private static void answer(Activity activity, String[] permissions, boolean grant) {
        int[] results = new int[permissions.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }
}
