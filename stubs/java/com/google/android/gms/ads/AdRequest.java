// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): an ad service, and its AAR is not
// served here. A plain no-op with only the members the code calls; it serves no ads, so every load reports
// "no fill" to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.location.Location;

import java.util.Date;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final int GENDER_UNKNOWN = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    AdRequest() {
    }

    /** No device is a test device here. */
    public boolean isTestDevice(Context context) {
        return false;
    }

    public static final class Builder {
        public Builder setLocation(Location location) {
            return this;
        }

        public Builder setGender(int gender) {
            return this;
        }

        public Builder setBirthday(Date birthday) {
            return this;
        }

        public Builder addKeyword(String keyword) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
