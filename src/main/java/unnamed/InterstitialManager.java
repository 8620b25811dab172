package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.Observable;
import java.util.Observer;

/**
 * Loads and shows the SDK's interstitial ads by zone; screens attach to hear of results. Stand-in:
 * no ad network is built in, so interstitials are off, a load answers onFailed and nothing is
 * shown.
 */
public class InterstitialManager extends Observable {

	private static InterstitialManager instance;
	private final InterstitialLoaderList loaderList = new InterstitialLoaderList();

	private InterstitialManager() {
	}

	public static synchronized InterstitialManager getInstance(Context context) {
		if (instance == null) {
			instance = new InterstitialManager();
		}
		return instance;
	}

	public static boolean isInterstitialEnabled(Context context, boolean fromAftercall) {
		return false;
	}

	/** Shows the loaded interstitial of the zone, if there is one. */
	public static void showInterstitial(Activity activity, String zone) {
		InterstitialLoader loader = getInstance(activity).getLoader(zone);
		if (loader != null && loader.isLoaded() && loader.getListener() != null) {
			loader.getListener().onClosed();
		}
	}

	public void attach(Observer observer) {
		addObserver(observer);
	}

	public void loadZone(String zone, InterstitialLoadCallback callback) {
		if (callback != null) {
			callback.onFailed();
		}
	}

	public InterstitialLoaderList getLoaderList() {
		return loaderList;
	}

	public InterstitialLoader getLoader(String zone) {
		return loaderList.getLoader(zone);
	}
}
