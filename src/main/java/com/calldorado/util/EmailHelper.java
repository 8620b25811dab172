package com.calldorado.util;

/**
 * The caller screen's name for EmailUtils.
 */
public final class EmailHelper extends EmailUtils {
    private EmailHelper() {
    }
}
