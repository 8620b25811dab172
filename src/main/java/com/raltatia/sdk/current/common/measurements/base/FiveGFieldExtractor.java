/*
 * Contract for collecting 5G data: feed it service-state and signal updates, then read NR values
 * or a JSON summary of what was captured.
 */
package com.raltatia.sdk.current.common.measurements.base;

import android.telephony.ServiceState;
import android.telephony.SignalStrength;

public interface FiveGFieldExtractor {
    void updateServiceState(ServiceState serviceState, String pattern);

    Integer getNrStatus();

    Integer getNrState();

    void updateSignalStrength(SignalStrength signalStrength);

    Integer getNrBearer();

    String toJsonString();
}
