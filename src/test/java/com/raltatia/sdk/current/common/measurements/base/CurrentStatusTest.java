package com.raltatia.sdk.current.common.measurements.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;


import com.raltatia.sdk.current.common.permissions.CommonPermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CurrentStatusTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void batteryStatusIsTheLastStickyBatteryBroadcast() {
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42));
        Intent status = new CurrentBatteryStatus(context).getBatteryStatusIntent();
        assertEquals(42, status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));
    }

    @Test
    public void dhcpInfoIsReadOnlyWithTheLocationPermission() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo info = new DhcpInfo();
        info.ipAddress = 0x0100A8C0;
        shadowOf(wifi).setDhcpInfo(info);

        assertEquals(0x0100A8C0, new CurrentDhcpStatus(wifi, location(true)).getDhcpInfo().ipAddress);
        assertNull(new CurrentDhcpStatus(wifi, location(false)).getDhcpInfo());
    }

    private static CommonPermissions location(final boolean granted) {
        return new CommonPermissions() {
            @Override public boolean hasLocationPermission() { return granted; }
            @Override public boolean hasPhoneStatePermission() { return false; }
            @Override public boolean hasNetworkStatePermission() { return false; }
        };
    }
}
