/*
 * A list entry that wraps an optional NativeBannerAd together with display bookkeeping: whether
 * click views were registered, an error flag with its message, and an error counter. These are
 * plain mutable fields, and setting one never changes another.
 */
package weldavex.new_design.models;

import com.facebook.ads.NativeBannerAd;

public class NativeBannerAdItem extends BaseCallLogItem {

    private boolean clickViewsRegistered = false ;
    private boolean error = false ;
    private String errorMessage;
    private NativeBannerAd nativeBannerAd ;
    /**
     * Starts at zero and only changes through setErrorCount, so callers do any incrementing
     * themselves.
     */
    private int errorCount = 0 ;

    /**
     * Leaves nativeBannerAd null until setNativeBannerAd is called.
     */
    public NativeBannerAdItem() {
    }

    public NativeBannerAdItem(NativeBannerAd nativeBannerAd) {
        this.nativeBannerAd = nativeBannerAd;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public NativeBannerAd getNativeBannerAd() {
        return nativeBannerAd;
    }

    public void setNativeBannerAd(NativeBannerAd nativeBannerAd) {
        this.nativeBannerAd = nativeBannerAd;
    }

    public boolean isClickViewsRegistered() {
        return clickViewsRegistered;
    }

    public void setClickViewsRegistered(boolean clickViewsRegistered) {
        this.clickViewsRegistered = clickViewsRegistered;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
