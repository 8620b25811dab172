package weldavex.phoneblocker.receiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.room.MultiInstanceInvalidationService;

import com.calldorado.blocking.CalldoradoBlocking;

import org.robolectric.Robolectric;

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
        // Android binds Room's invalidation service for the blocking database; Robolectric hands on its binder
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MultiInstanceInvalidationService.class),
                Robolectric.buildService(MultiInstanceInvalidationService.class).create().get().onBind(new Intent()));
        // the blocking receiver hears the same broadcast: the app's start sets blocking going first
        CalldoradoBlocking.init(app, () -> kotlin.Unit.INSTANCE);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("BlackListReceiver").stream()
                .anyMatch(log -> log.msg.equals("Blocklist empty")));
    }
}
