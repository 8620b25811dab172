package com.calldorado.android.actionreceiver;

import java.util.TimerTask;

final class ResumeUpgradeTask extends TimerTask {
    final DeviceIdSharer deviceIdSharer;

    ResumeUpgradeTask(DeviceIdSharer deviceIdSharer) {
        this.deviceIdSharer = deviceIdSharer;
    }

    @Override
    public final void run() {
        this.deviceIdSharer.resumeAfterInit("Resuming UPGRADE " + deviceIdSharer.callingPackage);
    }
}
