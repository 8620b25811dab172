package unnamed;

/** Answer to InterstitialManager.loadZone: the zone's loader is ready, or nothing could load. */
public interface InterstitialLoadCallback {
	void onReady();

	void onFailed();
}
