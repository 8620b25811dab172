/*
 * Sleeps the current thread. If interrupted, it returns early and restores the interrupt flag so
 * callers can still detect the interruption.
 */
package com.raltatia.sdk.current.common.utils;

public class ThreadUtils {
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().getName();
            Thread.currentThread().interrupt();
        }
    }
}
