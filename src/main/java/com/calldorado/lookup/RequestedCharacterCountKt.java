/*
 * Exposes the shared directoryDoesNotExist count from DefaultCharacterCounts through a static
 * accessor.
 */
package com.calldorado.lookup;

import com.calldorado.lookup.counts.DefaultCharacterCounts;

public final class RequestedCharacterCountKt {
    public static final RequestedCharacterCount directoryDoesNotExist() {
        return DefaultCharacterCounts.directoryDoesNotExist;
    }
}
