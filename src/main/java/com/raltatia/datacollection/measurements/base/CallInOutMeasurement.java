/*
 * Checks whether the device is in a call on any of its telephony managers and records that as a
 * flag whose event is either call started or call ended. perform polls each manager's call state
 * while holding the object lock and stores the combined flag. retrieveResult notifies listeners,
 * then returns the result, creating an empty one if perform never ran.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.utils.TelephonyUtilsFactoryImpl;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.utils.TelephonyUtils;

import java.util.List;

public class CallInOutMeasurement extends AbstractFinishListenable implements SingleMeasurement {
    public CallInOutMeasurementResult result;
    /**
     * transient keeps this utility out of any Java serialization of the measurement.
     */
    public transient TelephonyUtils telephonyUtils;

    public CallInOutMeasurement() {
        telephonyUtils = TelephonyUtilsFactoryImpl.getTelephonyUtils();
    }

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.CALL_IN_OUT;
    }

    @Override
    public int getTimeRequired() {
        return 0;
    }


    @Override
    public void perform(MeasurementInstruction task) {
        // Both perform and retrieveResult lock on this, so they never create or read the result at
        // the same time.
        synchronized (this) {
            String desc = "perform() called with: " + "instruction = [" + task + "]";

            // Work out if user is in a call or not
            Context context = RaltaTiaNdcSdk.appContext;
            final List<TelephonyManager> telephonyManagerList = telephonyUtils.getTelephonyManagers(context);
            String managersDesc = "perform() telephonyManagerList = [" + telephonyManagerList + "]";
            boolean anyInCall = false;
            for (TelephonyManager telephonyManager : telephonyManagerList) {
                int callState;
                try {
                    // Without phone state permission getCallState throws. The -1 used instead
                    // matches neither OFFHOOK nor RINGING, so that manager counts as not in a
                    // call.
                    callState = telephonyManager.getCallState();
                } catch (SecurityException e) {
                    // TelephonyManager.getCallState() - No Phone State Permission
                    callState = -1;
                }
                boolean inCall = callState == TelephonyManager.CALL_STATE_OFFHOOK ||
                        callState == TelephonyManager.CALL_STATE_RINGING;
                // OR-ing means one ringing or off-hook manager is enough. An empty manager list
                // leaves anyInCall false, which is recorded as not in a call.
                anyInCall |= inCall;
            }

            // This inner lock is reentrant because the same lock is already held.
            synchronized (this) {
                // The result object is reused across calls, and only inCall is overwritten.
                if (result == null) {
                    result = new CallInOutMeasurementResult();
                }
                result.inCall = anyInCall;
            }
        }
    }

    @Override
    public Saveable retrieveResult() {
        // Listeners are told first. The result is then read under the lock, so it is created at
        // most once even if perform runs concurrently.
        notifyFinished();
        synchronized (this) {
            // An empty result has inCall null, which maps to no schedule event.
            if (result == null) {
                result = new CallInOutMeasurementResult();
            }
            String desc = "retrieveResult() returned: " + result;
            return result;
        }
    }
}
