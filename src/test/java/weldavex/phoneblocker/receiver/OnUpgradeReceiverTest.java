package weldavex.phoneblocker.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calldorado.Calldorado;
import com.calldorado.optin.OptinApi;
import com.calldorado.optin.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import weldavex.phoneblocker.models.User;
import weldavex.phoneblocker.utils.SharedPreference;
import weldavex.phoneblocker.views.BlockingProbe;

/** After an update the numbers the older app kept move into the blocking library, and the accepted terms into the opt-in. */
@RunWith(RobolectricTestRunner.class)
public class OnUpgradeReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void updateMovesNumbersAndConsent() {
        BlockingProbe.init(app);
        new SharedPreference(app).saveUsers(Collections.singletonList(
                new User("Ann", "+4512345678", 0, 0, "", 1, true)));
        Map<Calldorado.Condition, Boolean> accepted = new HashMap<>();
        accepted.put(Calldorado.Condition.EULA, true);
        accepted.put(Calldorado.Condition.PRIVACY_POLICY, true);
        Calldorado.acceptConditions(app, accepted);

        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("45;12345678;Ann"), BlockingProbe.blacklist(1));
        assertTrue(PreferencesManager.getInstance(app).isOptinEulaAccepted());
        assertTrue(PreferencesManager.getInstance(app).isOptinPrivacyPolicyAccepted());
        assertTrue(OptinApi.Legality.isLocationConsentGiven(app));
    }

    /** A number kept with a block type other than 0 and 1 also blocks every number starting with it; one the library can't read adds nothing. */
    @Test
    public void otherBlockTypeAlsoBlocksNumbersStartingWithIt() {
        BlockingProbe.init(app);
        new SharedPreference(app).saveUsers(Arrays.asList(new User("Cy", "Unknown", 0, 2, "", 1, true),
                new User("Bo", "+4522222222", 0, 2, "", 1, true)));

        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("45;22222222;Bo"), BlockingProbe.blacklist(1));
        assertEquals(Collections.singletonList("4522222222"), BlockingProbe.numbersStartingWith());
    }
}
