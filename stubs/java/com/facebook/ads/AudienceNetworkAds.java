// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk): an ad SDK not served by any
// registry here. A plain no-op with only the members the code calls: initializing loads nothing and reports
// success to the listener.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static final String TAG = "AudienceNetworkAds";
    private static boolean initialized;

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();

        String getMessage();
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            initialized = true;
            if (listener != null) {
                listener.onInitialized(new InitResult() {
                    @Override
                    public boolean isSuccess() {
                        return true;
                    }

                    @Override
                    public String getMessage() {
                        return "Audience Network stand-in: no ads";
                    }
                });
            }
        }
    }
}
