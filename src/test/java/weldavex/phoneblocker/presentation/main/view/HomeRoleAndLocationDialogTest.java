package weldavex.phoneblocker.presentation.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.calldorado.blocking.BlockingState;
import com.calldorado.blocking.BlockingTestSupport;
import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowRoleManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import weldavex.phoneblocker.R;
import weldavex.phoneblocker.utils.SharedPreference;
import weldavex.phoneblocker.views.BlackListActivity;
import weldavex.phoneblocker.views.BlockingProbe;

/** Home: the call-screening role request that follows the opt-in, and the one-time location-feature dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeRoleAndLocationDialogTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A new process: the opt-in's preference singleton is made again on this test's application. */
    @Before
    public void freshProcess() throws Exception {
        Field instance = PreferencesManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * The blocking library started as the app does, the role available but not held, the phone
     * permissions the opt-in asks for already granted; Home opened from the launcher, which starts the opt-in.
     */
    private HomeActivity homeWithoutRole() {
        BlockingProbe.init(app);
        ShadowRoleManager roles = shadowOf(app.getSystemService(RoleManager.class));
        roles.removeHeldRole(RoleManager.ROLE_CALL_SCREENING);
        roles.addAvailableRole(RoleManager.ROLE_CALL_SCREENING); // the shadow drops a role left with no holder
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        return homeFromLauncher();
    }

    private HomeActivity homeFromLauncher() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        assertTrue(BlockingTestSupport.INSTANCE.waitFor(5000, () -> {
            shadowOf(Looper.getMainLooper()).idle();
            return shadowOf(home).peekNextStartedActivityForResult() != null;
        }));
        return home;
    }

    /**
     * The opt-in Home started runs (on a first start the user consents on the welcome page) until
     * the user leaves the page that follows, which ends it; its result goes back to Home as Android
     * hands it. Returns what Home starts then.
     */
    private ShadowActivity.IntentForResult optinFinishes(HomeActivity home, boolean firstStart) {
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(OptinActivity.class.getName(), started.getComponent().getClassName());
        OptinActivity optin = Robolectric.buildActivity(OptinActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        if (firstStart) {
            optin.findViewById(com.calldorado.optin.R.id.content_accept_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        optin.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(optin.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        shadowOf(home).receiveResult(started, shadowOf(optin).getResultCode(), shadowOf(optin).getResultIntent());
        return shadowOf(home).getNextStartedActivityForResult();
    }

    /** The role request Home starts once the opt-in is done. */
    private static ShadowActivity.IntentForResult assertRoleAsked(ShadowActivity.IntentForResult asked) {
        assertEquals(HomeActivity.REQUEST_CALL_SCREEN_ROLE_PERMISSIONS, asked.requestCode);
        assertEquals(RoleManager.ROLE_CALL_SCREENING, asked.intent.getStringExtra(Intent.EXTRA_ROLE_NAME));
        return asked;
    }

    /** Opens the Blocked numbers screen from Home's card and adds number there, as the user does. */
    private static void blockOnBlockedNumbersScreen(HomeActivity home, String number) {
        home.findViewById(R.id.card_blocked).performClick();
        // Robolectric lists every start (a plain one with request code -1) among those for a result.
        BlackListActivity blocked = Robolectric.buildActivity(BlackListActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        BlockingProbe.type(blocked, number);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // the reason
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, BlockingProbe.blacklist(1).size());
    }

    @Test
    public void grantedRoleTurnsOnBlacklistBlocking() {
        HomeActivity home = homeWithoutRole();
        ShadowActivity.IntentForResult asked = assertRoleAsked(optinFinishes(home, true));
        assertEquals(BlockingState.DISABLED, BlockingProbe.state());
        shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_CALL_SCREENING);
        shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals(BlockingState.BLACKLIST_BLOCKING, BlockingProbe.state());
        assertFalse(BlockingProbe.contactsBlocked());
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        blockOnBlockedNumbersScreen(home, "+45 12 34 56 78");
        assertTrue(BlockingTestSupport.INSTANCE.rejects("+4512345678"));
    }

    @Test
    public void refusalOnlyToastsAndDoNotDisturbBlocksAllButWhitelist() {
        HomeActivity home = homeWithoutRole();
        shadowOf(home).receiveResult(assertRoleAsked(optinFinishes(home, true)).intent, Activity.RESULT_CANCELED, null);
        assertEquals("You need to accept call screening role for our app to use callblocking feature on your device",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        assertEquals(BlockingState.DISABLED, BlockingProbe.state());
        blockOnBlockedNumbersScreen(home, "+45 12 34 56 78");
        assertFalse(BlockingTestSupport.INSTANCE.rejects("+4512345678"));

        // The role granted later and do-not-disturb on: Home's next start shows the opt-in again (the
        // overlay is still missing); once it ends, Home enables blocking at once, asking nothing.
        shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_CALL_SCREENING);
        new SharedPreference(home).setNotDisturbSharedPref(true);
        assertNull(optinFinishes(homeFromLauncher(), false));
        assertEquals(BlockingState.WHITELIST_BLOCKING, BlockingProbe.state());
        assertTrue(BlockingProbe.contactsBlocked());
    }

    private void installedAt(long first, long last) {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.firstInstallTime = first;
        info.lastUpdateTime = last;
    }

    private static Dialog openHome() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void afterAnUpdateTheLocationFeatureDialogShowsOnce() {
        installedAt(1_000L, 2_000L);
        Dialog dialog = openHome();
        assertTrue(dialog.isShowing());
        assertEquals("New: do not disturb by location", ((TextView) dialog.findViewById(R.id.dialog_head)).getText().toString());
        assertEquals("Calls can now be blocked automatically at the places you choose.",
                ((TextView) dialog.findViewById(R.id.dialog_body)).getText().toString());
        dialog.findViewById(R.id.ok_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(new SharedPreference(app).getLocationFeatureDialogSeen());

        ShadowDialog.reset();
        assertNull(openHome());
    }

    @Test
    public void freshInstallMarksTheDialogSeenWithoutShowingIt() {
        installedAt(1_000L, 1_000L);
        assertNull(openHome());
        assertTrue(new SharedPreference(app).getLocationFeatureDialogSeen());
    }
}
