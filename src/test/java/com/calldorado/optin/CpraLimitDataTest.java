package com.calldorado.optin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CpraLimitDataTest {

    /** A new process: the opt-in's preference singleton is made again on this test's application. */
    @Before
    public void freshProcess() throws Exception {
        java.lang.reflect.Field instance = PreferencesManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void cancellingTheLimitPutsTheSwitchBackAndStoresNoLimit() {
        CpraLimitDataActivity page = Robolectric.buildActivity(CpraLimitDataActivity.class).setup().get();
        SwitchCompat toggle = page.findViewById(R.id.ccpa_checkbox_toggle);
        toggle.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.optin_consent_dialog_reuired_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(toggle.isChecked());
        assertFalse(OptinApi.Legality.isDataSellDisabled(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void confirmingTheLimitStoresItAndTheNextVisitShowsIt() {
        Application app = RuntimeEnvironment.getApplication();
        CpraLimitDataActivity page = Robolectric.buildActivity(CpraLimitDataActivity.class).setup().get();
        SwitchCompat toggle = page.findViewById(R.id.ccpa_checkbox_toggle);
        assertFalse(toggle.isChecked());

        toggle.setChecked(true);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.optin_consent_dialog_reuired_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The choice is what the host app reads as "data sell disabled".
        assertTrue(OptinApi.Legality.isDataSellDisabled(app));

        page.finish();
        CpraLimitDataActivity again = Robolectric.buildActivity(CpraLimitDataActivity.class).setup().get();
        assertTrue(((SwitchCompat) again.findViewById(R.id.ccpa_checkbox_toggle)).isChecked());
    }
}
