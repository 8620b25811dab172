package weldavex.phoneblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.calldorado.CalldoradoApplication;
import com.calldorado.blocking.BlockingTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import weldavex.phoneblocker.utils.SharedPreference;
import weldavex.phoneblocker.views.BlockingProbe;

/** A call registers the after-call "block this caller" view; its switch blocks and unblocks the caller. */
@RunWith(RobolectricTestRunner.class)
public class AftercallCustomViewTest {

    private static boolean blocked() {
        return BlockingTestSupport.INSTANCE.blacklist().toString().contains("20123456");
    }

    private static void until(kotlin.jvm.functions.Function0<Boolean> condition) {
        assertTrue(BlockingTestSupport.INSTANCE.waitFor(5000, () -> {
            shadowOf(Looper.getMainLooper()).idle();
            return condition.invoke();
        }));
    }

    /** Whether the view and every view above it are visible. */
    private static boolean shown(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    @Test
    public void switchBlocksAndUnblocksTheCaller() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        BlockingProbe.init(app);
        CalldoradoApplication sdk = CalldoradoApplication.getInstance(app);
        sdk.getPhoneStateData().setPhoneNumber2("+4520123456");
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        shadowOf(Looper.getMainLooper()).idle();

        View root = ((AftercallCustomView) sdk.getAftercallCustomView()).getRootView();
        SwitchCompat blockCaller = root.findViewById(R.id.block_caller_switch);
        TextView status = root.findViewById(R.id.block_number_status_text);
        // with the call log readable and a caller's number, the prompt to go to the settings stays hidden
        assertFalse(shown(root.findViewById(R.id.go_to_settings_text)));
        // the view first shows the caller's state, then takes clicks
        until(() -> blockCaller.hasOnClickListeners() && status.getText().toString().equals(app.getString(R.string.not_blocked)));

        blockCaller.performClick();
        until(AftercallCustomViewTest::blocked);
        assertEquals(app.getString(R.string.blocked), status.getText().toString());
        assertEquals("+4520123456", new SharedPreference(app).getUsers().get(0).getPhoneNumber());

        blockCaller.performClick();
        until(() -> !blocked());
        assertTrue(new SharedPreference(app).getUsers().isEmpty());
    }
}
