/*
 * Callbacks for interstitial ad events; a failure reports an integer error code.
 */
package weldavex.new_design.interfaces;

public interface InterstitialInterface {
    void eventOnAdFailed(int errorCode);

    void eventAdClosed();

    void eventOnAdClicked();

    void eventonAdLeftApplication();
}
