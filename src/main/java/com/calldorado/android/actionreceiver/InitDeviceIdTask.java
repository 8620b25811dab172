/*
 * Runs once the DeviceIdSharer delay ends. It creates a random UUID device ID only if none was
 * stored meanwhile, resumes the sharer's paused work, and then stops its own timer.
 */
package com.calldorado.android.actionreceiver;

import com.calldorado.android.ClientConfig;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

final class InitDeviceIdTask extends TimerTask {

    final DeviceIdSharer deviceIdSharer;
    final ClientConfig conf;
    final Timer timer;

    InitDeviceIdTask(DeviceIdSharer deviceIdSharer, ClientConfig clientConfig, Timer timer) {
        this.deviceIdSharer = deviceIdSharer;
        this.conf = clientConfig;
        this.timer = timer;
    }

    @Override
    public final void run() {
        // Checked again because another app's broadcast may have stored an ID during the delay. In
        // that case no ID is made and no resume is triggered here.
        if (conf.getDeviceId() == null) {
            conf.setDeviceId(UUID.randomUUID().toString());

            this.deviceIdSharer
                    .resumeAfterInit("INIT - deviceId ORIGINAL "
                            + conf.getDeviceId());
        }
        // Each timer runs only this one task, so it is cancelled after a single run to end its
        // thread.
        timer.cancel();
    }
}
