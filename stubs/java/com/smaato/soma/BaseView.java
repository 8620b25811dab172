// Stand-in for the Smaato SOMA SDK (com.smaato:soma): an ad SDK not served by any registry here. A plain no-op
// with only the members the code calls; it serves no ads, so every banner load reports an error (no ad) to
// its listeners.
package com.smaato.soma;

import android.content.Context;
import android.widget.RelativeLayout;

import com.smaato.soma.bannerutilities.constant.BannerStatus;
import com.smaato.soma.internal.requests.settings.UserSettings;

import java.util.ArrayList;
import java.util.List;

public class BaseView extends RelativeLayout {
    private final AdSettings adSettings = new AdSettings();
    private final UserSettings userSettings = new UserSettings();
    private final List<AdListenerInterface> adListeners = new ArrayList<>();

    public BaseView(Context context) {
        super(context);
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public void setScalingEnabled(boolean enabled) {
    }

    public void setAutoReloadEnabled(boolean enabled) {
    }

    public void setLocationUpdateEnabled(boolean enabled) {
    }

    public void addAdListener(AdListenerInterface listener) {
        adListeners.add(listener);
    }

    public void setBannerStateListener(BannerStateListener listener) {
    }

    /** Serves nothing: every listener hears an error banner with "No ad". */
    public void asyncLoadNewBanner() {
        ReceivedBannerInterface noAd = new ReceivedBannerInterface() {
            @Override
            public BannerStatus getStatus() {
                return BannerStatus.ERROR;
            }

            @Override
            public String getErrorCode() {
                return "NO_AD_AVAILABLE";
            }

            @Override
            public String getErrorMessage() {
                return "No ad";
            }
        };
        for (AdListenerInterface listener : new ArrayList<>(adListeners)) {
            listener.onReceiveAd(null, noAd);
        }
    }
}
