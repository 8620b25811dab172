/*
 * Minimal extractor that records only the NR state parsed from text and emits it as the sole
 * service-state key. It never adds a signal section, and its other getters return null.
 */
package com.raltatia.sdk.current.common.measurements.base;

import android.telephony.ServiceState;
import android.telephony.SignalStrength;

import org.json.JSONException;
import org.json.JSONObject;

public class NrStateExtractor extends FiveGFieldExtractorImpl {

    public Integer nrState;

    public NrStateExtractor(final NrStateRegexMatcher stateMatcher) {
        super(stateMatcher);
    }

    @Override
    public void updateServiceState(ServiceState serviceState, String pattern) {
        // There is no null check here, but parseNrState returns null for a null state, so the
        // stored value is cleared.
        this.nrState = parseNrState(serviceState, pattern);
    }

    @Override
    public Integer getNrStatus() {
        return null;
    }

    @Override
    public Integer getNrState() {
        return this.nrState;
    }


    @Override
    public JSONObject getServiceStateJson() {
        JSONObject serviceJSON = new JSONObject();
        try {
            serviceJSON.put("nrState", this.nrState);
        } catch (JSONException ignored) {
        }
        return serviceJSON;
    }

    @Override
    public JSONObject getSignalStrengthJson() {
        // This is always empty, so toJsonString never adds a SignalStrength section.
        return new JSONObject();
    }

    @Override
    public void updateSignalStrength(SignalStrength signalStrength) {
        //no impl
    }

    @Override
    public Integer getNrBearer() {
        return null;
    }
}
