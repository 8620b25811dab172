/*
 * Switches CheckHasLocationMonitor.enabled on and off and tracks its own started state in one
 * static flag. HasLocationMonitor writes the same enabled flag, so stopping either monitor clears
 * it for both.
 */
package com.raltatia.datacollection.schedules.monitors;

import com.raltatia.datacollection.schedules.EventMonitor;

import java.util.concurrent.atomic.AtomicBoolean;

public class LacksLocationMonitor implements EventMonitor {

    public static AtomicBoolean active = new AtomicBoolean(false);

    @Override
    public void startMonitoring() {
        // compareAndSet makes repeated starts no-ops; only the first start after a stop sets the
        // shared flag.
        if (active.compareAndSet(false, true)) {
            CheckHasLocationMonitor.enabled = true;
        }
    }

    @Override
    public void stopMonitoring() {
        // Likewise only a stop that follows a start clears the shared flag.
        if (active.compareAndSet(true, false)) {
            CheckHasLocationMonitor.enabled = false;
        }
    }

    public static final class InstanceHolder {
        static {
            // Reading the flag initialises LacksLocationMonitor.
            Object flag = LacksLocationMonitor.active;
        }
    }
}
