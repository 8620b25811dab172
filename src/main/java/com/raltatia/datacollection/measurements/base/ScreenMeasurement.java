/*
 * Reads whether the screen is on and whether the keyguard is locked, storing the reading in this
 * measurement's own result and in the process-wide ScreenMeasurementResult instance. perform gets
 * the power and keyguard services from the SDK's application context and wraps them, together with
 * DeviceApi, in a CurrentScreenStatus before copying the two flags. retrieveResult notifies finish
 * listeners and returns the per-measurement result, which the synchronized getter creates once and
 * reuses.
 */
package com.raltatia.datacollection.measurements.base;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Looper;
import android.os.PowerManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.measurements.base.CurrentScreenStatus;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

public class ScreenMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    public ScreenMeasurementResult result;

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.SCREEN_ON_OFF;
    }

    @Override
    public synchronized void perform(MeasurementInstruction instruction) {
        String desc = "perform() called with: instruction = [" + instruction + "]" + " From thread: " + Thread.currentThread().getId() + " isMainThread [" + (Looper.myLooper() == Looper.getMainLooper()) + "]" + "  Reference: " + this;

        // RaltaTiaNdcSdk.appContext must be set before perform runs.
        Context appContext = RaltaTiaNdcSdk.appContext;

        PowerManager powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);

        DeviceApi deviceApi = DeviceApi.getInstance();
        ScreenMeasurementResult screenMeasurementResult = getMeasurementResult();
        CurrentScreenStatus status = new CurrentScreenStatus(powerManager, keyguardManager, deviceApi);
        // The per-measurement result is written first, and the shared instance then takes its
        // values from it.
        screenMeasurementResult.screenLocked = status.isKeyguardLocked();
        screenMeasurementResult.screenOn = status.isScreenOn();
        // keep the shared instance in sync with the latest reading
        ScreenMeasurementResult.getInstance().screenOn = screenMeasurementResult.screenOn;
        ScreenMeasurementResult.getInstance().screenLocked = screenMeasurementResult.screenLocked;
    }

    @Override
    public Saveable retrieveResult() {
        // Finish is signalled before the result is fetched; without a prior perform both flags are
        // still null and the result's event is EMPTY.
        notifyFinished();
        ScreenMeasurementResult screenMeasurementResult = getMeasurementResult();
        String desc = "retrieveResult() returned: " + screenMeasurementResult + "  Reference: " + this;
        return screenMeasurementResult;
    }


    @Override
    public int getTimeRequired() {
        // No wait is reported because the reading completes inside perform.
        return 0;
    }

    /**
     * Final and synchronized, so perform and retrieveResult get the same lazily created instance
     * unless the public field is reassigned.
     */
    public final synchronized ScreenMeasurementResult getMeasurementResult() {
        if (result == null) {
            result = new ScreenMeasurementResult();
        }

        String desc = "getMeasurementResult() returned: " + result;
        return result;
    }
}
