/*
 * Callbacks for in-app native ad events: load success, media download, click, impression, per-item
 * errors, and delivery of the finished ad list.
 */
package weldavex.phoneblocker.interfaces;

import weldavex.phoneblocker.models.NativeBannerAdItem;

import java.util.ArrayList;

public interface InAppAdListener {
  void onAdSucces();
  void onMediaDownloaded();
  void onAdClicked();
  void onLoggingImpression();
  void onRunningThroughListDone(ArrayList<NativeBannerAdItem> nativeBannerAds);
  void onError(NativeBannerAdItem nativeBannerAdItem);
}
