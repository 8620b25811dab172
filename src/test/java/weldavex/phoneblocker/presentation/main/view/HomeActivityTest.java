package weldavex.phoneblocker.presentation.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.calldorado.blocking.BlockingTestSupport;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import weldavex.phoneblocker.R;

/** Home's cards and drawer open their screens; the consent form. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static String next(ShadowActivity shadow) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadow.getNextStartedActivity();
        return started == null ? null : started.getComponent() != null ? started.getComponent().getShortClassName() : started.getAction() + " " + started.getData();
    }

    @Test
    public void cardsAndDrawerOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(home);
        List<String> opened = new ArrayList<>();
        assertEquals("com.calldorado.optin.OptinActivity", next(shadow));
        for (int card : new int[]{R.id.card_call_log, R.id.card_blocked, R.id.card_dont_disturb, R.id.card_settings, R.id.card_latest_call}) {
            home.findViewById(card).performClick();
            opened.add(next(shadow));
        }
        NavigationView drawer = home.findViewById(R.id.nav_view);
        for (int i = 0; i < drawer.getMenu().size(); i++) {
            if (drawer.getMenu().getItem(i).getItemId() == R.id.action_privacy_consent) continue;
            home.onNavigationItemSelected(drawer.getMenu().getItem(i));
            opened.add(next(shadow));
        }
        assertEquals(String.join("\n", ".views.CallLogListActivity", ".views.BlackListActivity", ".views.DoNotDisturbActivity",
                ".views.SettingsActivity", "null", // the cards (no call yet: no last-call screen), then the drawer:
                "null", ".views.CallLogListActivity", ".views.BlackListActivity", ".views.DoNotDisturbActivity",
                "null", ".views.SettingsActivity",
                "android.intent.action.VIEW https://legal.example/privacy-policy/",
                "android.intent.action.VIEW https://legal.example/end-user-license-agreement/",
                ".views.licenses.LicenseActivity"), String.join("\n", opened));
    }

    /** Home as a screen with its own view model bindings: opening it binds them once. */
    public static class BindingHome extends HomeActivity {
        int binds;

        @Override
        protected void bindViewModel() {
            binds++;
        }
    }

    @Test
    public void viewModelIsBoundOnceWhenHomeOpens() {
        BindingHome home = Robolectric.buildActivity(BindingHome.class).setup().get();
        assertEquals(1, home.binds);
    }

    @Test
    public void consentFormFromTheDrawerStoresTheAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.action_privacy_consent));
        // the consent request hops through a background dispatcher before the form shows on the main thread
        assertTrue(BlockingTestSupport.INSTANCE.waitFor(5000, () -> {
            shadowOf(Looper.getMainLooper()).idle();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        }));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, UserMessagingPlatform.getConsentInformation(app).getConsentStatus());
    }
}
