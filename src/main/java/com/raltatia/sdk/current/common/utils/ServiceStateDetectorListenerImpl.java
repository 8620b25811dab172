/*
 * Turns both listener callbacks into recorded events. Each callback passes a fixed event name and
 * the state to recordEvent, which packs four state fields into Event.Extra entries. recordEvent
 * then hands them to the shared EventRecorder along with a time value from the subclass's
 * getElapsedTime.
 */
package com.raltatia.sdk.current.common.utils;

import com.raltatia.sdk.current.common.measurements.Event;
import com.raltatia.sdk.current.common.measurements.udptest.EventRecorder;

public abstract class ServiceStateDetectorListenerImpl implements ServiceStateDetectorListener {

    /**
     * Receives every event built by recordEvent, so it must be set to a non-null recorder before
     * any callback fires.
     */
    public EventRecorder eventRecorder;

    public ServiceStateDetectorListenerImpl(EventRecorder eventRecorder) {
        this.eventRecorder = eventRecorder;
    }

    @Override
    public void onServiceStateDetected2(
        InternalServiceState internalServiceState
    ) {
        String message = "onServiceStateDetected() called with: internalServiceState = ["
            + internalServiceState
            + "]";
        recordEvent(
            "SERVICE_STATE_DETECTED",
            internalServiceState
        );
    }

    @Override
    public void onServiceStateChanged2(
        InternalServiceState internalServiceState
    ) {
        String message = "onServiceStateChanged() called with: internalServiceState = ["
            + internalServiceState
            + "]";

        recordEvent(
            "SERVICE_STATE_CHANGED",
            internalServiceState
        );
    }

    /**
     * Final, so both callbacks record the same extras in the same order: STATE, NR_STATUS,
     * NR_BEARER, NR_STATE. A null internalServiceState fails on the first field read.
     */
    public final void recordEvent(
        String event,
        InternalServiceState internalServiceState
    ) {
        Event.Extra stateExtra = new Event.Extra(
            "STATE",
            internalServiceState.state
        );
        Event.Extra nrStatusExtra = new Event.Extra(
            "NR_STATUS",
            internalServiceState.nrStatus
        );

        Event.Extra nrBearerExtra = new Event.Extra(
            "NR_BEARER",
            internalServiceState.nrBearer
        );

        Event.Extra nrState = new Event.Extra(
            "NR_STATE",
            internalServiceState.nrState
        );

        Event.Extra[] extras = {
            stateExtra, nrStatusExtra, nrBearerExtra, nrState
        };

        eventRecorder.recordEvent(
            event,
            extras,
            getElapsedTime()
        );
    }

    /**
     * Supplies the time value stored with each event; each subclass chooses the clock and unit.
     */
    public abstract long getElapsedTime();
}
