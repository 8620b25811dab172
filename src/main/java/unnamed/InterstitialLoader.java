package unnamed;

/**
 * Loads and holds the interstitial ad of one zone. No ad network is built in (ads are stand-ins),
 * so a loader never holds a loaded ad.
 */
public class InterstitialLoader {

	/** Controls the running ad request of a loader. */
	public static class AdHandler {
		private boolean running = true;

		public void stop() {
			running = false;
		}

		public void cancel() {
			running = false;
		}

		public boolean isRunning() {
			return running;
		}
	}

	private final String zone;
	private final AdHandler adHandler = new AdHandler();
	private InterstitialListener listener;

	public InterstitialLoader(String zone) {
		this.zone = zone;
	}

	public String getZone() {
		return zone;
	}

	public AdHandler getAdHandler() {
		return adHandler;
	}

	public void setListener(InterstitialListener listener) {
		this.listener = listener;
	}

	public InterstitialListener getListener() {
		return listener;
	}

	public boolean isLoaded() {
		return false;
	}

	public void destroy() {
		adHandler.cancel();
		listener = null;
	}
}
