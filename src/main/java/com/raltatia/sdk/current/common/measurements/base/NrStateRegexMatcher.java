/*
 * Holds the pattern that extracts the bracketed availableServices list and the NrState names with
 * their numeric codes, both used by the base parser.
 */
package com.raltatia.sdk.current.common.measurements.base;

import com.raltatia.sdk.current.common.DeviceApi;

import java.util.regex.Pattern;

public class NrStateRegexMatcher {
    /**
     * The lookarounds exclude the brackets, and the lazy group stops at the first closing bracket,
     * so "availableServices=[VOICE, DATA]" yields "VOICE, DATA".
     */
    public static final Pattern NR_STATE_PATTERN = Pattern.compile("(?<=availableServices=\\[)(.*?)(?=\\])");

    public DeviceApi deviceApi;

    public NrStateRegexMatcher(DeviceApi deviceApi) {
        this.deviceApi = deviceApi;
    }

    public enum NrState {
        NONE(0),
        RESTRICTED(1),
        NOT_RESTRICTED(2),
        CONNECTED(3);

        public Integer value;

        NrState(Integer number) {
            this.value = number;
        }
    }
}
