/*
 * Reads the latest battery broadcast on demand through the supplied context, holding no other
 * state.
 */
package com.raltatia.sdk.current.common.measurements.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class CurrentBatteryStatus implements BatteryStatus {

    public Context context;

    public CurrentBatteryStatus(Context context) {
        this.context = context;
    }

    public Intent getBatteryStatusIntent() {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver with this sticky action returns the last battery intent, or null if
        // none, without registering anything.
        return context.registerReceiver(null, ifilter);
    }
}
