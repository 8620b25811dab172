// Stand-in for the Flurry SDK (com.flurry.android:analytics and :ads): an analytics and ad SDK not served by any
// registry here. A plain no-op with only the members the code calls; it serves no ads, so every fetch reports
// a FETCH error to its listener, and it reports no release version.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

    private FlurryAgent() {
    }

    /** A stand-in has no Flurry release: null. */
    public static String getReleaseVersion() {
        return null;
    }

    public static void onStartSession(Context context) {
    }

    public static class Builder {
        public Builder withListener(FlurryAgentListener listener) {
            return this;
        }

        public Builder withIncludeBackgroundSessionsInMetrics(boolean include) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public Builder withContinueSessionMillis(long millis) {
            return this;
        }

        public Builder withLogLevel(int logLevel) {
            return this;
        }

        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public void build(Context context, String apiKey) {
        }
    }
}
