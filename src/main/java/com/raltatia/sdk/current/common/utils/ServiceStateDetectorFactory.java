/*
 * Builds service state detectors that all share one NrStateRegexMatcher. Each call to create
 * returns a new ServiceStateProvider5g with the given telephony manager, 5G flag and label.
 */
package com.raltatia.sdk.current.common.utils;

import android.telephony.TelephonyManager;

import com.raltatia.sdk.current.common.measurements.base.NrStateRegexMatcher;

public class ServiceStateDetectorFactory {

    public NrStateRegexMatcher nrStateRegexMatcher;

    public ServiceStateDetectorFactory(NrStateRegexMatcher nrStateRegexMatcher) {
        this.nrStateRegexMatcher = nrStateRegexMatcher;
    }

    public ServiceStateDetector create(final TelephonyManager telephonyManager,
                                       boolean fiveGEnabled,
                                       String label) {
        return new ServiceStateProvider5g(telephonyManager, fiveGEnabled, label, nrStateRegexMatcher);
    }

}
