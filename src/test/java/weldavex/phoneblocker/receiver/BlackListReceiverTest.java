package weldavex.phoneblocker.receiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.calldorado.blocking.BlockingTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The phone-state broadcast reaches the blacklist receiver, which reads the stored block list. */
@RunWith(RobolectricTestRunner.class)
public class BlackListReceiverTest {

    @Test
    public void phoneStateReadsTheBlockList() {
        Application app = RuntimeEnvironment.getApplication();
        // As the app's start does (CallBlockerApplication, not yet named in the manifest): the blocking SDK's
        // phone-state receiver gets the same broadcast.
        BlockingTestSupport.start(app);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("BlackListReceiver").stream()
                .anyMatch(log -> log.msg.equals("Blocklist empty")));
    }
}
