// Stand-in for the Flurry SDK (com.flurry.android:analytics and :ads): an analytics and ad SDK not served by any
// registry here. A plain no-op with only the members the code calls; it serves no ads, so every fetch reports
// a FETCH error to its listener, and it reports no release version.
package com.flurry.android.ads;

import android.view.View;

public class FlurryAdNativeAsset {
    public void loadAssetIntoView(View view) {
    }
}
