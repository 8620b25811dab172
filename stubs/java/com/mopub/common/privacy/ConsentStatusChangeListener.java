// Stand-in for the MoPub SDK (com.mopub:mopub-sdk): an ad SDK not served by any registry here. A plain no-op
// with only the members the code calls.
package com.mopub.common.privacy;

public interface ConsentStatusChangeListener {
    void onConsentStateChange(ConsentStatus oldConsentStatus, ConsentStatus newConsentStatus, boolean canCollectPersonalInformation);
}
