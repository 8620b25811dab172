/*
 * Stand-in for the P3 data partner's library facade (InsightCore), which the SDK starts when the
 * user accepted the partner's conditions. The partner's library is not in this build: the
 * stand-in is never initialized, so the SDK sends no partner data.
 */
package com.jalralin;

public final class InsightCore {

    private InsightCore() {
    }

    public static boolean isInitialized() {
        return false;
    }
}
