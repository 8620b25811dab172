/*
 * Wraps a message in a Facebook AdError with the fixed code 9001.
 */
package com.calldorado.android.ad.adaptor;

import com.facebook.ads.AdError;

public final class NoFillAdError extends AdError {
    public NoFillAdError(String message) {
        super(9001, message);
    }
}
