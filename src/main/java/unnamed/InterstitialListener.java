package unnamed;

/** Events of one interstitial ad: loaded, failed to load, closed by the user. */
public interface InterstitialListener {
	void onSuccess();

	void onFailed(int errorCode);

	void onClosed();
}
