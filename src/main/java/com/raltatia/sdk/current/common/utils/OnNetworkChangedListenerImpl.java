/*
 * Turns network callbacks into recorded events: the first reading becomes NETWORK_DETECTED and
 * each change becomes NETWORK_CHANGED. Each carries TYPE and SUBTYPE extras and a timestamp that
 * the subclass supplies.
 */
package com.raltatia.sdk.current.common.utils;

import com.raltatia.sdk.current.common.measurements.Event;
import com.raltatia.sdk.current.common.measurements.udptest.EventRecorder;

public abstract class OnNetworkChangedListenerImpl implements OnNetworkChangedListener {

    public EventRecorder eventRecorder;

    public OnNetworkChangedListenerImpl(EventRecorder eventRecorder) {
        this.eventRecorder = eventRecorder;
    }

    @Override
    public void onNetworkDetected2(NetworkType networkType) {
        String log = "onNetworkDetected() called with: networkType = [" + networkType + "]";
        recordEvent("NETWORK_DETECTED", networkType);
    }

    @Override
    public void onNetworkChanged2(NetworkType networkType) {
        String log = "onNetworkChanged() called with: networkType = [" + networkType + "]";
        recordEvent("NETWORK_CHANGED", networkType);
    }

    /**
     * Final, so both callbacks record events in the same shape. Example: type 0 and subtype 13
     * give the extras TYPE=0 and SUBTYPE=13.
     */
    public final void recordEvent(String eventName, NetworkType networkType) {
        Event.Extra extraType = new Event.Extra("TYPE", networkType.type);
        Event.Extra extraSubtype = new Event.Extra("SUBTYPE", networkType.subtype);

        eventRecorder.recordEvent(eventName, new Event.Extra[]{ extraType, extraSubtype }, getTimestamp());
    }

    /**
     * Called once for each recorded event.
     */
    public abstract long getTimestamp();

}
