/*
 * Wraps a UDP test as a single measurement. perform starts the test, and the listener registered
 * in the constructor stores the test's result and notifies finish listeners when the test ends.
 * The result holder is created in the constructor, but its test result stays unset until the test
 * finishes.
 */
package com.raltatia.datacollection.measurements.udptest;

import android.content.Context;
import android.net.ConnectivityManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.utils.TelephonyUtilsFactoryImpl;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.measurements.base.NrStateRegexMatcher;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.measurements.udptest.UdpPacketPayload;
import com.raltatia.sdk.current.common.measurements.udptest.UdpTest;
import com.raltatia.sdk.current.common.measurements.udptest.UdpTestResult;
import com.raltatia.sdk.current.common.utils.NetworkDetector;
import com.raltatia.sdk.current.common.utils.ServiceStateDetectorFactory;

public class UdpMeasurement extends AbstractFinishListenable implements SingleMeasurement {
    public transient UdpMeasurementResult result;

    public transient UdpTest test;

    public UdpMeasurement() {
        // Default wiring builds the service state detector with 5G field collection off and no
        // custom NR regex, while the combined measurement reads both settings from config.
        this(new UdpTest(new ServiceStateDetectorFactory(new NrStateRegexMatcher(DeviceApi.getInstance()))
          .create(TelephonyUtilsFactoryImpl.getTelephonyUtils()
            .getTelephonyManager(RaltaTiaNdcSdk.appContext), false, null),
          new NetworkDetector(PermissionsManager.getInstance(),
            (ConnectivityManager) RaltaTiaNdcSdk.appContext
              .getSystemService(Context.CONNECTIVITY_SERVICE)),
          ConfigManager.getInstance().getRandomUdpConfig()));
    }

    public UdpMeasurement(UdpTest test) {

        this.test = test;
        result = new UdpMeasurementResult();

        this.test.setListener(new UdpTest.UdpListener() {

            @Override
            public void onTestFinished(UdpTestResult udpTestResult) {

                String s = "onStop() called with: udpTestResult = [" + udpTestResult + "]";

                // The result is stored before notifying, so finish listeners, such as the combined
                // measurement's callback, can read it.
                result.testResult = udpTestResult;
                notifyFinished();
            }

            // Start and per-packet events are ignored; only the final test result is kept.
            @Override
            public void onStart() {

            }

            @Override
            public void onPacketSent(UdpPacketPayload payload) {
            }

            @Override
            public void onPacketReceived(UdpPacketPayload payload) {
            }
        });
    }

    @Override
    public Saveable retrieveResult() {
        return result;
    }

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.UDP;
    }

    @Override
    public int getTimeRequired() {
        // Returns -1 as the time, so callers that combine times with max, like the combined
        // measurement, fall back to the other value.
        return -1;
    }

    @Override
    public void perform(MeasurementInstruction instruction) {

        // The instruction is unused; each call starts this same test object again with the app
        // context.
        test.start(RaltaTiaNdcSdk.appContext);
    }
}
