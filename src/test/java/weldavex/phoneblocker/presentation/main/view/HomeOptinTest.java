package weldavex.phoneblocker.presentation.main.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calldorado.Calldorado;
import com.calldorado.blocking.BlockingTestSupport;
import com.calldorado.optin.OptinApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Home: the opt-in's EULA/privacy acceptance and the phone permission requests after it. */
@RunWith(RobolectricTestRunner.class)
public class HomeOptinTest {

    private static final String[] PHONE_GROUP = {Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_CALL_LOG, Manifest.permission.CALL_PHONE};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
            PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens Home as a new user; returns once Home has started the opt-in (which holds Home's callback). */
    private HomeActivity openHome(String... granted) {
        shadowOf(app).grantPermissions(granted);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(BlockingTestSupport.INSTANCE.waitFor(5000, () -> {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(home).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals("com.calldorado.optin.OptinActivity");
        }));
        shadowOf(home).getNextStartedActivity();
        return home;
    }

    /**
     * The last MaterialDialog shown (an AlertDialog in the stand-in), or null. The consent form, a
     * plain AlertDialog that Home asks for on another thread, may come up after it.
     */
    private static AlertDialog rationale() {
        AlertDialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof MaterialDialog) dialog = (MaterialDialog) shown;
        }
        return dialog;
    }

    /** Clicks a button of the permission dialog on screen. */
    private static AlertDialog click(int button) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = rationale();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void consentInTheOptinAcceptsEulaAndPrivacyPolicy() {
        openHome();
        assertFalse(Boolean.TRUE.equals(Calldorado.getAcceptedConditions(app).get(Calldorado.Condition.EULA)));
        OptinApi.callback.onConsentGiven();
        Map<Calldorado.Condition, Boolean> accepted = Calldorado.getAcceptedConditions(app);
        assertEquals(Boolean.TRUE, accepted.get(Calldorado.Condition.EULA));
        assertEquals(Boolean.TRUE, accepted.get(Calldorado.Condition.PRIVACY_POLICY));
    }

    @Test
    public void acceptingThePhoneRationaleRequestsThePhoneGroup() {
        HomeActivity home = openHome(Manifest.permission.READ_CALL_LOG);
        OptinApi.callback.onOptinFinished();
        click(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(HomeActivity.REQUEST_PERMISSION_PHONE_STATE_ACCESS, request.requestCode);
        assertArrayEquals(PHONE_GROUP, request.requestedPermissions);
        assertFalse(home.isFinishing());
    }

    @Test
    public void decliningThePhoneRationaleClosesHome() {
        HomeActivity home = openHome();
        OptinApi.callback.onOptinFinished();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());
    }

    /** Denied while the system still shows a rationale: asked again, until the user declines. */
    @Test
    public void phoneDeniedWithRationaleIsAskedAgainUntilDeclined() {
        HomeActivity home = openHome();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        home.onRequestPermissionsResult(HomeActivity.REQUEST_PERMISSION_PHONE_STATE_ACCESS, PHONE_GROUP, DENIED);
        AlertDialog first = click(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(HomeActivity.REQUEST_PERMISSION_PHONE_STATE_ACCESS, request.requestCode);
        assertArrayEquals(PHONE_GROUP, request.requestedPermissions);
        home.onRequestPermissionsResult(HomeActivity.REQUEST_PERMISSION_PHONE_STATE_ACCESS, PHONE_GROUP, DENIED);
        assertNotSame(first, click(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(home.isFinishing());
    }

    /** "Never ask again": the dialog sends the user to the app's settings; back without the permission, Home closes. */
    @Test
    public void phoneDeniedForeverGoesToSettingsAndClosesHomeWithoutIt() {
        HomeActivity home = openHome();
        home.onRequestPermissionsResult(HomeActivity.REQUEST_PERMISSION_PHONE_STATE_ACCESS, PHONE_GROUP, DENIED);
        click(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());
        assertEquals(HomeActivity.REQUST_CODE_PHONE, settings.requestCode);
        assertFalse(home.isFinishing());
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void phoneDeniedForeverAndSettingsRefusedClosesHome() {
        HomeActivity home = openHome();
        home.onRequestPermissionsResult(HomeActivity.REQUEST_PERMISSION_PHONE_STATE_ACCESS, PHONE_GROUP, DENIED);
        // the dialog offers Cancel beside "go to settings"
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, rationale().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void withPhoneStateGrantedOnlyTheCallLogIsAsked() {
        HomeActivity home = openHome(Manifest.permission.READ_PHONE_STATE);
        OptinApi.callback.onOptinFinished();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_CALL_LOG}, request.requestedPermissions);
        assertNull(rationale());
    }
}
