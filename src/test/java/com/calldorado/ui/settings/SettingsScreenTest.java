package com.calldorado.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import androidx.appcompat.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import com.calldorado.Calldorado;
import com.calldorado.android.R;
import com.obrazo.sdk.workers.TrackingManager;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LocalizedStrings;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The three permissions the screen checks are granted. */
    @Before
    public void grantedPermissions() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        forgetSettingsHandler();
    }

    @Test
    public void eachSettingChangedOnScreenIsReadBackAfterARestart() throws Exception {
        Calldorado.acceptConditions(app, Map.of(Calldorado.Condition.EULA, true, Calldorado.Condition.PRIVACY_POLICY, true));
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class).setup();
        // The caller-id rows ask twice before they turn off; the second "turn off" commits it.
        for (int row : new int[]{R.id.completed_calls, R.id.noAnswer, R.id.unknow_caller, R.id.show_caller_id, R.id.location}) {
            assertTrue(switchOf(screen.get(), row).isChecked());
            toggle(screen.get(), row);
            turnOff();
            turnOff();
        }
        toggle(screen.get(), R.id.notification);
        toggle(screen.get(), R.id.darkMode);
        screen.pause().stop().destroy();

        SettingsActivity again = restart();
        assertTrue(switchOf(again, R.id.missed_calls).isChecked());
        for (int row : new int[]{R.id.completed_calls, R.id.noAnswer, R.id.unknow_caller, R.id.show_caller_id,
                R.id.location, R.id.notification}) {
            assertFalse(again.getResources().getResourceEntryName(row), switchOf(again, row).isChecked());
        }
        assertTrue(switchOf(again, R.id.darkMode).isChecked());
    }

    @Test
    public void deleteMyDataRunsTheCleanerTheProgramHandedIn() throws Exception {
        TrackingManager.startTracking(app);
        SharedPreferences tracking = app.getSharedPreferences("obrazo_tracking", Context.MODE_PRIVATE);
        assertTrue(tracking.contains("user_id"));
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        screen.findViewById(R.id.textviewPrefDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The program's cleaner (DeleteUserDataCommunicator) clears the tracking SDK's user at once.
        assertFalse(tracking.contains("user_id"));

        // Its partner deletion and the SDK's own part finish on background threads; the dialog then offers OK.
        String ok = LocalizedStrings.getInstance(app).okButton;
        for (int i = 0; i < 1000 && !ok.contentEquals(confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ok, confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
    }

    @Test
    public void withoutConsentOnlyTheMasterRowShowsAndAcceptingThereTurnsTheCallerIdOn() throws Exception {
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class).setup();
        assertEquals(View.GONE, screen.get().findViewById(R.id.missed_calls).getVisibility());

        CompoundButton master = switchOf(screen.get(), R.id.realtime_caller_id);
        master.setPressed(true); // a finger on the switch
        master.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Calldorado.getAcceptedConditions(app).get(Calldorado.Condition.EULA));
        assertTrue(app.getSharedPreferences("optin_prefs", Context.MODE_PRIVATE).getBoolean("optin_eula_accepted", false));
        screen.pause().stop().destroy();

        SettingsActivity again = restart();
        assertEquals(View.VISIBLE, again.findViewById(R.id.missed_calls).getVisibility());
        assertTrue(switchOf(again, R.id.missed_calls).isChecked());
    }

    private static CompoundButton toggle(SettingsActivity screen, int row) {
        screen.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return switchOf(screen, row);
    }

    private static CompoundButton switchOf(SettingsActivity screen, int row) {
        return screen.findViewById(row).findViewById(R.id.switch_component);
    }

    private static void turnOff() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The settings stay behind in a static for the process; the next test class starts without them. */
    @org.junit.After
    public void forgetSettings() throws Exception {
        forgetSettingsHandler();
    }

    /** A new process: the screen's settings are loaded again from the preferences they were saved to. */
    private SettingsActivity restart() throws Exception {
        forgetSettingsHandler();
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static void forgetSettingsHandler() throws Exception {
        Field instance = SettingsHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
