package com.calldorado.optin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.calldorado.Calldorado;
import com.calldorado.optin.pages.NotificationPage;
import com.calldorado.optin.pages.OverlayPage;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import weldavex.phoneblocker.presentation.main.view.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class OptinFlowTest {

    /** A new process: the opt-in's preference singleton is made again on this test's application. */
    @Before
    public void freshProcess() throws Exception {
        java.lang.reflect.Field instance = PreferencesManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private final List<String> events = new ArrayList<>();

    private final TimeZone timeZone = TimeZone.getDefault();

    @After
    public void backToTheTimeZone() {
        TimeZone.setDefault(timeZone);
    }

    @Test
    public void homeStartsTheOptinWhichAsksGrantsRefusesAndReportsBack() {
        Application app = RuntimeEnvironment.getApplication();
        // A user in California (a US SIM, Pacific time), whom the CCPA covers.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("us");
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        OptinCallback homes = OptinApi.callback;
        OptinApi.callback = new OptinCallback() { // hears what Home hears, and hands it on
            @Override
            public void onPermissionResult(String permission, Status status) {
                events.add(permission + "=" + status);
                homes.onPermissionResult(permission, status);
            }

            @Override
            public void onConsentGiven() {
                events.add("consent");
                homes.onConsentGiven();
            }

            @Override
            public void onOptinFinished() {
                events.add("finished");
                homes.onOptinFinished();
            }
        };
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(OptinActivity.class.getName(), started.getComponent().getClassName());

        OptinActivity optin = Robolectric.buildActivity(OptinActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(OptinApi.isOptinVisible());

        // Back before accepting: a dialog says consent is required, and its OK closes it.
        optin.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog required = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.optin_consent_required_content),
                ((TextView) required.findViewById(R.id.optin_consent_dialog_reuired_content)).getText().toString());
        required.findViewById(R.id.optin_consent_dialog_reuired_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(required.isShowing());
        // The welcome page links the program's privacy policy and user agreement, and shows this user
        // the way to the CPRA page.
        TextView terms = optin.findViewById(R.id.content_4_tv);
        assertFalse(terms.getText().toString().contains("###"));
        assertEquals("https://legal.example/privacy-policy/", tap(optin, terms, "privacy policy").getDataString());
        assertEquals("https://legal.example/end-user-license-agreement/", tap(optin, terms, "user agreement").getDataString());
        assertEquals(CpraLimitDataActivity.class.getName(), tap(optin, terms, "Do not sell my info").getComponent().getClassName());

        // The welcome page: accepting gives consent, which Home stores as the SDK's accepted conditions.
        optin.findViewById(R.id.content_accept_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Calldorado.getAcceptedConditions(app).get(Calldorado.Condition.EULA));

        ShadowActivity.PermissionsRequest phone = shadowOf(optin).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, phone.requestedPermissions[0]);
        shadowOf(app).grantPermissions(phone.requestedPermissions);
        answer(optin, phone, true);

        // The call log is refused while the system may ask again; contacts are refused for good.
        ShadowActivity.PermissionsRequest callLog = shadowOf(optin).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CALL_LOG, callLog.requestedPermissions[0]);
        shadowOf(app).denyPermissions(callLog.requestedPermissions);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CALL_LOG, true);
        answer(optin, callLog, false);
        ShadowActivity.PermissionsRequest contacts = shadowOf(optin).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, contacts.requestedPermissions[0]);
        shadowOf(app).denyPermissions(contacts.requestedPermissions);
        answer(optin, contacts, false);

        // Android 13+ asks for notifications next.
        assertTrue(optin.getPageOnTop() instanceof NotificationPage);
        optin.findViewById(R.id.optin_theme_cta_btn).performClick();
        ShadowActivity.PermissionsRequest notifications = shadowOf(optin).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, notifications.requestedPermissions[0]);
        shadowOf(app).grantPermissions(notifications.requestedPermissions);
        answer(optin, notifications, true);

        // The overlay page comes next; leaving it ends the flow, and Home, told so, asks again for the call log.
        assertTrue(optin.getPageOnTop() instanceof OverlayPage);
        optin.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("consent", Manifest.permission.READ_PHONE_STATE + "=GRANTED",
                Manifest.permission.READ_CALL_LOG + "=DENIED", Manifest.permission.READ_CONTACTS + "=NEVER_ASK_AGAIN",
                Manifest.permission.POST_NOTIFICATIONS + "=GRANTED", "finished"), events);
        assertTrue(optin.isFinishing());
        assertTrue(shadowOf(optin).getResultIntent().getBooleanExtra("status_consent_eula_granted", false));
        assertEquals(Manifest.permission.READ_CALL_LOG, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** The call log is still to be asked for, so the welcome page names it beside the phone. */
    @Test
    public void welcomePageNamesTheCallLogWhenItIsToBeAsked() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        OptinActivity optin = Robolectric.buildActivity(OptinActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.optin_content_welcome_2_2_calllog),
                ((TextView) optin.findViewById(R.id.content_2_2_tv)).getText().toString());
    }

    /** Taps the link over label in text, as the link movement does; returns the screen it opens. */
    private static Intent tap(Activity activity, TextView text, String label) {
        Spanned spanned = (Spanned) text.getText();
        for (ClickableSpan link : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            if (spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString().equals(label)) {
                link.onClick(text);
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no link over " + label + " in " + spanned);
    }

    /** The system's answer to the permission dialog, handed back as the permission controller does. */
    private static void answer(Activity activity, ShadowActivity.PermissionsRequest request, boolean grant) {
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
