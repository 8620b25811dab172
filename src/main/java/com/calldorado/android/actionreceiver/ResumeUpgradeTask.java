/*
 * Runs 3000 ms after DeviceIdSharer sees its own broadcast from an upgrade or job caller. It
 * resumes the sharer's work and then cancels its one-use timer.
 */
package com.calldorado.android.actionreceiver;

import java.util.Timer;
import java.util.TimerTask;

final class ResumeUpgradeTask extends TimerTask {
    final DeviceIdSharer deviceIdSharer;
    final Timer timer;

    ResumeUpgradeTask(DeviceIdSharer deviceIdSharer, Timer timer) {
        this.deviceIdSharer = deviceIdSharer;
        this.timer = timer;
    }

    @Override
    public final void run() {
        // callingPackage is read when the task runs, not when it was scheduled. A later intent
        // handled by the same sharer can therefore change the logged name and the resume route.
        this.deviceIdSharer.resumeAfterInit("Resuming UPGRADE " + deviceIdSharer.callingPackage);
        timer.cancel();
    }
}
