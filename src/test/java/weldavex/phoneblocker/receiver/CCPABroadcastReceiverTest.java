package weldavex.phoneblocker.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.calldorado.CalldoradoApplication;
import com.calldorado.optin.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The CPRA page's "limit use" choice reaches the app's receiver, which turns the SDK's data sale off and on. */
@RunWith(RobolectricTestRunner.class)
public class CCPABroadcastReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void limitUseTurnsDataSaleOffAndOn() {
        limitUse(true);
        assertFalse(CalldoradoApplication.getInstance(app).getConfigs().getPermissionConfig().isDataSharingAllowed());
        limitUse(false);
        assertTrue(CalldoradoApplication.getInstance(app).getConfigs().getPermissionConfig().isDataSharingAllowed());
    }

    /** Stores the choice and sends it as the CPRA page does: explicitly, to each receiver the manifest declares for it. */
    private void limitUse(boolean limit) {
        PreferencesManager.getInstance(app).setLimitUseEnabled(limit);
        Intent changed = new Intent("optin.action.ccpa.STATE_CHANGED");
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(changed, 0);
        assertEquals(1, receivers.size());
        app.sendBroadcast(changed.putExtra("cpraLimitUseState", limit)
                .setComponent(new ComponentName(app, receivers.get(0).activityInfo.name)));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
