/*
 * A 5G service state detector that builds the list of field extractors it may use, all sharing one
 * NrStateRegexMatcher.
 */
package com.raltatia.sdk.current.common.utils;

import android.telephony.TelephonyManager;

import com.raltatia.sdk.current.common.measurements.base.FiveGFieldExtractor;
import com.raltatia.sdk.current.common.measurements.base.FiveGLGExtractor;
import com.raltatia.sdk.current.common.measurements.base.FiveGSamsungExtractor;
import com.raltatia.sdk.current.common.measurements.base.NrStateExtractor;
import com.raltatia.sdk.current.common.measurements.base.NrStateRegexMatcher;

import java.util.ArrayList;

public class ServiceStateProvider5g extends ServiceStateDetector {
    public ArrayList<FiveGFieldExtractor> extractors;
    public String label;

    public ServiceStateProvider5g(
            TelephonyManager telephonyManager,
            boolean isSupportOemFieldsExtractor,
            String label,
            NrStateRegexMatcher matcher
    ) {
        super(telephonyManager);
        this.label = label;
        extractors = new ArrayList<>();

        // The NR state extractor is always added and always comes first. The Samsung and LG
        // extractors follow only when isSupportOemFieldsExtractor is true, so the list holds
        // either one or three entries.
        extractors.add(new NrStateExtractor(matcher));
        if (isSupportOemFieldsExtractor) {
            extractors.add(new FiveGSamsungExtractor(matcher));
            extractors.add(new FiveGLGExtractor(matcher));
        }
    }
}
