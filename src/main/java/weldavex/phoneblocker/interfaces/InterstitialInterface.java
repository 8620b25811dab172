/*
 * Interstitial ad event callbacks: close, failure with an error code, click, leaving the app.
 */
package weldavex.phoneblocker.interfaces;

public interface InterstitialInterface {
    void eventAdClosed();

    void  eventOnAdFailed(int errorCode);

    void eventOnAdClicked();

    void eventonAdLeftApplication();
}
