// Stand-in for the MoPub SDK (com.mopub:mopub-sdk-banner): an ad SDK not served by any registry here. A plain
// no-op with only the members the code calls; it serves no ads, so every load reports "no fill" to its
// listener.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
