/*
 * Shared base for 5G extractors. Subclasses build the service-state and signal JSON, and this
 * class merges them under two keys. It also parses the NR state from the service state's text
 * form. That text is split into registration-info blocks, and the first block whose available
 * services mention DATA is searched with a caller-supplied regex. The regex must yield an NrState
 * name, which maps to a code.
 */
package com.raltatia.sdk.current.common.measurements.base;

import android.os.Build;
import android.telephony.ServiceState;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FiveGFieldExtractorImpl implements FiveGFieldExtractor {
    public NrStateRegexMatcher stateMatcher;

    public FiveGFieldExtractorImpl(final NrStateRegexMatcher stateMatcher) {
        this.stateMatcher = stateMatcher;
    }

    @Override
    public String toJsonString() {
        JSONObject root = new JSONObject();
        try {
            JSONObject signalJSON = getSignalStrengthJson();
            JSONObject serviceJSON = getServiceStateJson();

            // org.json's put with a null value stores no key, so a section whose fields are all
            // null has length 0 and is left out.
            if (serviceJSON.length() > 0) {
                root.put("ServiceState", serviceJSON);
            }
            if (signalJSON.length() > 0) {
                root.put("SignalStrength", signalJSON);
            }
        } catch (JSONException ignored) {
        }

        // When nothing was collected, the result is the empty string rather than "{}".
        return (root.length() == 0) ? "" : root.toString();
    }

    public abstract JSONObject getServiceStateJson();

    public abstract JSONObject getSignalStrengthJson();

    public Integer parseNrState(final ServiceState serviceState, final String pattern) {
        // Below Android Q, or for a null state, the method returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && serviceState != null) {
            String serviceStateString = serviceState.toString();

            String[] networkRegistrationInfos = serviceStateString != null && serviceStateString.contains("NetworkRegistrationInfo{") ?
                    serviceStateString.split("NetworkRegistrationInfo\\{") : new String[0];

            String isDataAvailableLine = null;
            // Only the first registration info offering a DATA service is inspected
            outer:
            for (String networkRegistrationInfo : networkRegistrationInfos) {
                List<String> split = new ArrayList<>();
                // This pattern has one group, so groupCount() is 1 and only group 0, the whole
                // bracketed services text, is collected for each match.
                Matcher matcher = NrStateRegexMatcher.NR_STATE_PATTERN.matcher(networkRegistrationInfo);
                while (matcher.find()) {
                    for (int i = 0; i < matcher.groupCount(); i++) {
                        split.add(matcher.group(i));
                    }
                }
                for (String part : split) {
                    if (part != null && part.contains("DATA")) {
                        // The pattern is compiled on every call, and its first match within this
                        // block is taken as the state name.
                        Matcher dataLineMatcher = Pattern.compile(pattern).matcher(networkRegistrationInfo);
                        if (dataLineMatcher.find()) {
                            isDataAvailableLine = dataLineMatcher.group(0);
                        }
                        // Both loops end at the first block that offers DATA, even if the pattern
                        // found nothing there; the result is then null.
                        break outer;
                    }
                }
            }

            if (isDataAvailableLine != null) {
                try {
                    // Example: a match of CONNECTED gives 3; any text that is not an exact
                    // constant name, such as lower-case connected, gives -1.
                    return NrStateRegexMatcher.NrState.valueOf(isDataAvailableLine).value;
                } catch (IllegalArgumentException exception) {
                    return -1;
                }

            }
        }
        return null;
    }
}
