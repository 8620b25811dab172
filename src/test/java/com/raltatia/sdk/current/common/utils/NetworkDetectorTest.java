package com.raltatia.sdk.current.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;


import com.raltatia.sdk.current.common.permissions.CommonPermissions;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkDetectorTest {

    private final ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE);

    private static CommonPermissions networkState(final boolean granted) {
        return new CommonPermissions() {
            @Override public boolean hasLocationPermission() { return false; }
            @Override public boolean hasPhoneStatePermission() { return false; }
            @Override public boolean hasNetworkStatePermission() { return granted; }
        };
    }

    private void activeNetwork(int type, int subtype) {
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void readsTheActiveNetworkOnlyWithTheNetworkStatePermission() {
        activeNetwork(ConnectivityManager.TYPE_WIFI, 0);

        NetworkType type = new NetworkDetector(networkState(true), cm).getNetworkType();
        assertEquals(ConnectivityManager.TYPE_WIFI, type.type);
        assertTrue(new NetworkDetector(networkState(true), cm).isConnected());

        NetworkType none = new NetworkDetector(networkState(false), cm).getNetworkType();
        assertEquals(-1, none.type);
        assertEquals(-1, none.subtype);
        assertFalse(new NetworkDetector(networkState(false), cm).isConnected());
    }

    @Test
    public void continuousDetectorReportsTheFirstNetworkThenAChange() throws Exception {
        activeNetwork(ConnectivityManager.TYPE_WIFI, 0);
        final BlockingQueue<String> calls = new LinkedBlockingQueue<>();
        ContinuousNetworkDetector detector = new ContinuousNetworkDetector(new NetworkDetector(networkState(true), cm),
                new OnNetworkChangedListener() {
                    @Override public void onNetworkDetected2(NetworkType t) { calls.add("detected " + t.type); }
                    @Override public void onNetworkChanged2(NetworkType t) { calls.add("changed " + t.type + "/" + t.subtype); }
                });

        assertTrue(detector.start());
        assertEquals("detected " + ConnectivityManager.TYPE_WIFI, calls.poll(5, TimeUnit.SECONDS));
        assertFalse(detector.start());
        activeNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("changed " + ConnectivityManager.TYPE_MOBILE + "/" + TelephonyManager.NETWORK_TYPE_LTE,
                calls.poll(5, TimeUnit.SECONDS));

        assertTrue(detector.stop());
        detector.thread.join(5000);
        assertFalse(detector.thread.isAlive());
    }
}
