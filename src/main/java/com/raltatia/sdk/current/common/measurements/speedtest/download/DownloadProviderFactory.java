/*
 * Builds a ServerSelector from the device context, telephony manager, permissions, speed-test
 * config, earlier latency results and the DeviceApi, and exposes it through a public field.
 * DownloadTest.start creates one factory per run and reads serverSelector from it straight away.
 */
package com.raltatia.sdk.current.common.measurements.speedtest.download;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.configurations.SpeedTestConfig;
import com.raltatia.sdk.current.common.measurements.speedtest.ServerSelector;
import com.raltatia.sdk.current.common.measurements.speedtest.SpeedMeasurementResult;
import com.raltatia.sdk.current.common.permissions.CommonPermissions;

import java.util.List;

public class DownloadProviderFactory {

    public ServerSelector serverSelector;

    public DownloadProviderFactory(Context context,
                                   TelephonyManager telephonyManager,
                                   CommonPermissions commonPermissions,
                                   SpeedTestConfig config,
                                   List<SpeedMeasurementResult.LatencyTestResult> speedTestLatencies,
                                   DeviceApi deviceApi) {
        // All selection work is left to the selector; the factory keeps no other state.
        this.serverSelector = new ServerSelector(context,
                telephonyManager,
                commonPermissions,
                config,
                speedTestLatencies,
                deviceApi);
    }
}
