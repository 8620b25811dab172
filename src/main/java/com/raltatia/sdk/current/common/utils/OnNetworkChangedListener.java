/*
 * Callbacks for the first network reading and for each later change.
 */
package com.raltatia.sdk.current.common.utils;

public interface OnNetworkChangedListener {
    void onNetworkDetected2(final NetworkType networkType);

    void onNetworkChanged2(final NetworkType networkType);
}
