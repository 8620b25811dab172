// Stand-in for the Smaato SOMA SDK (com.smaato:soma): an ad SDK not served by any registry here. A plain no-op
// with only the members the code calls; it serves no ads, so every banner load reports an error (no ad) to
// its listeners.
package com.smaato.soma.internal.requests.settings;

public class UserSettings {
    public enum Gender {
        UNSET, MALE, FEMALE
    }

    public void setLatitude(double latitude) {
    }

    public void setLongitude(double longitude) {
    }

    public void setUserGender(Gender gender) {
    }

    public void setAge(int age) {
    }

    public void setKeywordList(String keywords) {
    }
}
