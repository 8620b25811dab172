// Stand-in for the Smaato SOMA SDK (com.smaato:soma): an ad SDK not served by any registry here. A plain no-op
// with only the members the code calls; it serves no ads, so every banner load reports an error (no ad) to
// its listeners.
package com.smaato.soma;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

public interface ReceivedBannerInterface {
    BannerStatus getStatus();

    String getErrorCode();

    String getErrorMessage();
}
