package unnamed;

import java.util.ArrayList;

/** The interstitial loaders by zone. */
public class InterstitialLoaderList extends ArrayList<InterstitialLoader> {

	public InterstitialLoader getLoader(String zone) {
		for (InterstitialLoader loader : this) {
			if (loader.getZone().equals(zone)) {
				return loader;
			}
		}
		return null;
	}
}
