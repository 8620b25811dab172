/*
 * Callbacks for native banner ad events. A failure hands back the affected NativeBannerAdItem, and
 * onRunningThroughListDone delivers a list of those items.
 */
package weldavex.new_design.interfaces;

import weldavex.new_design.models.NativeBannerAdItem;

import java.util.ArrayList;

public interface InAppAdListener {

    public void onError(NativeBannerAdItem ad);
    public void onLoggingImpression();

    public void onAdClicked();
    public void onMediaDownloaded();
    public void onAdSucces();

    void onRunningThroughListDone(ArrayList<NativeBannerAdItem> templis);
}
