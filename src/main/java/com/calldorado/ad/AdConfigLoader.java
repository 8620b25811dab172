/*
 * Applies the ad setup of a new server config (ServerReplyReceiver calls update after storing the
 * ad provider): when the SDK loads its ads ahead (load type 4), a load starts with the new setup,
 * through the job scheduler from Android M on and the started service below, as on an upgrade.
 * The loading services skip the load while the buffer is full of filled ads.
 */
package com.calldorado.ad;

import android.content.Context;
import android.os.Build;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ad.AdLoadingJobService;
import com.calldorado.android.ad.AdLoadingService;

public final class AdConfigLoader {

    private AdConfigLoader() {
    }

    public static void update(Context context) {
        if (CalldoradoApplication.getInstance(context).getClientConfig().getLoadType() != 4) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AdLoadingJobService.scheduleAdLoadingJob(context, "INIT_SDK_INTENT");
        } else {
            AdLoadingService.start(context, "INIT_SDK_INTENT");
        }
    }
}
