package weldavex.phoneblocker.presentation.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.calldorado.blocking.BlockingState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowRoleManager;
import org.robolectric.shadows.ShadowToast;

import weldavex.phoneblocker.R;
import weldavex.phoneblocker.utils.SharedPreference;
import weldavex.phoneblocker.views.BlockingProbe;

/** Home: the call-screening role request and the one-time location-feature dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeRoleAndLocationDialogTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The blocking library started as the app does, the role available but not held; Home open. */
    private HomeActivity homeWithoutRole() {
        BlockingProbe.init(app);
        ShadowRoleManager roles = shadowOf(app.getSystemService(RoleManager.class));
        roles.removeHeldRole(RoleManager.ROLE_CALL_SCREENING);
        roles.addAvailableRole(RoleManager.ROLE_CALL_SCREENING); // the shadow drops a role left with no holder
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(home).getNextStartedActivityForResult() != null) ; // the opt-in
        return home;
    }

    /** Request code 2800 as the outside screen returns it: the role request is started for result 1122. */
    private ShadowActivity.IntentForResult askRole(HomeActivity home) {
        home.onActivityResult(2800, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(HomeActivity.REQUEST_CALL_SCREEN_ROLE_PERMISSIONS, asked.requestCode);
        assertEquals(RoleManager.ROLE_CALL_SCREENING, asked.intent.getStringExtra(Intent.EXTRA_ROLE_NAME));
        return asked;
    }

    @Test
    public void grantedRoleTurnsOnBlacklistBlocking() {
        HomeActivity home = homeWithoutRole();
        assertEquals(BlockingState.DISABLED, BlockingProbe.state());
        ShadowActivity.IntentForResult asked = askRole(home);
        shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_CALL_SCREENING);
        shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals(BlockingState.BLACKLIST_BLOCKING, BlockingProbe.state());
        assertFalse(BlockingProbe.contactsBlocked());
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    @Test
    public void refusalOnlyToastsAndDoNotDisturbBlocksAllButWhitelist() {
        HomeActivity home = homeWithoutRole();
        shadowOf(home).receiveResult(askRole(home).intent, Activity.RESULT_CANCELED, null);
        assertEquals("You need to accept call screening role for our app to use callblocking feature on your device",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        assertEquals(BlockingState.DISABLED, BlockingProbe.state());

        // role held and do-not-disturb on: 2800 enables at once, asking nothing
        shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_CALL_SCREENING);
        new SharedPreference(home).setNotDisturbSharedPref(true);
        home.onActivityResult(2800, Activity.RESULT_OK, null);
        assertNull(shadowOf(home).getNextStartedActivityForResult());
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
