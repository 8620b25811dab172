package com.calldorado.ad;

/**
 * Flags shared by the call-state receiver and the ad loading: resetNeeded is raised at the start
 * of each call, so the ads of the last call are not reused for the new one.
 */
public final class AdFlags {

    public static volatile boolean resetNeeded = false;

    private AdFlags() {
    }
}
