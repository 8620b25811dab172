// Stand-in for the Smaato SOMA SDK (com.smaato:soma): an ad SDK not served by any registry here. Only the
// members the code calls: the IAB "subject to GDPR" values it writes to the shared preferences.
package com.smaato.soma.internal.requests.gdprutils;

public enum SubjectToGdpr {
    CMPGDPRUnknown("-1"), CMPGDPREnabled("1"), CMPGDPRDisabled("0");

    private final String value;

    SubjectToGdpr(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
