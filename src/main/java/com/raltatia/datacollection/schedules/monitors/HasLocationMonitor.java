/*
 * Switches location-presence monitoring on and off through static flags, which it shares with
 * CheckHasLocationMonitor.
 */
package com.raltatia.datacollection.schedules.monitors;

import com.raltatia.datacollection.schedules.EventMonitor;

public class HasLocationMonitor implements EventMonitor {

    /**
     * Static, so shared by every instance of the monitor.
     */
    public static boolean locationFound;
    public static boolean monitoring;

    @Override
    public void startMonitoring() {
        monitoring = true;
        CheckHasLocationMonitor.enabled = true;
    }

    @Override
    public void stopMonitoring() {
        // Stopping also clears locationFound, so a later start begins with no location recorded.
        monitoring = false;
        locationFound = false;
        CheckHasLocationMonitor.enabled = false;
    }

    public static final class InstanceHolder {

        public static final HasLocationMonitor instance = new HasLocationMonitor();
    }
}
