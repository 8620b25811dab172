/*
 * Callbacks that receive an InternalServiceState on first detection and on each later change.
 */
package com.raltatia.sdk.current.common.utils;

public interface ServiceStateDetectorListener {

    void onServiceStateDetected2(InternalServiceState internalServiceState);

    void onServiceStateChanged2(InternalServiceState internalServiceState);
}
