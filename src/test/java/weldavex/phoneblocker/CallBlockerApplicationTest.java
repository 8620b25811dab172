package weldavex.phoneblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import weldavex.phoneblocker.receiver.FirebaseEventBroadcastReceiver;
import weldavex.phoneblocker.utils.SharedPreference;

/** The application's start runs to its end in the main process. */
@RunWith(RobolectricTestRunner.class)
public class CallBlockerApplicationTest {

    @Test
    public void startRunsToItsEnd() {
        Application app = RuntimeEnvironment.getApplication();
        // its last steps: the first run skips the fine-location nudge, then the start is logged as the main process's
        assertNotEquals(-1L, (long) new SharedPreference(app).getUpgradeToFineLocationLastShown());
        Intent logged = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> FirebaseEventBroadcastReceiver.ACTION_LOG_EVENT.equals(i.getAction())).findFirst().get();
        assertEquals("app_process", logged.getStringExtra("event_name"));
        assertEquals("main", logged.getBundleExtra("event_params").getString("process_name"));
    }
}
