/*
 * No-op 5G extractor: it ignores updates, every getter returns null, and the JSON string is empty,
 * the same output the base class gives when nothing was collected.
 */
package com.raltatia.sdk.current.common.measurements.base;

import android.telephony.ServiceState;
import android.telephony.SignalStrength;

public class EmptyExtractor implements FiveGFieldExtractor {
    @Override
    public void updateServiceState(ServiceState serviceState, String patterm) {

    }

    @Override
    public Integer getNrStatus() {
        return null;
    }

    @Override
    public Integer getNrState() {
        return null;
    }

    @Override
    public void updateSignalStrength(SignalStrength signalStrength) {

    }

    @Override
    public Integer getNrBearer() {
        return null;
    }

    @Override
    public String toJsonString() {
        return "";
    }
}
