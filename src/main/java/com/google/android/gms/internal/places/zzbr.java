/*
 * Forwards fence callbacks to a zzb listener on mHandler's thread by posting a zzbt runnable. The
 * deprecated trigger-info callback is first converted into a zzcb.
 */
package com.google.android.gms.internal.places;

import android.os.Handler;

public final class zzbr extends zzck {
    public static final zzp<com.google.android.gms.awareness.fence.zzb, zzbr> zzbp = new zzbs();
    private com.google.android.gms.awareness.fence.zzb zzbq;
    private Handler mHandler;

    @Override
    public final void zzb(zzcb fenceStateImpl) {
        this.mHandler.post(new zzbt(this.zzbq, fenceStateImpl));
    }

    @Override
    @Deprecated
    public final void zzb(zzcf fenceTriggerInfo) {
        zzm.zzb("ContextFenceListenerWrapper", "Unexpected call to deprecated method onFenceTriggered() with %s.", fenceTriggerInfo);
        Handler handler = this.mHandler;
        com.google.android.gms.awareness.fence.zzb fenceCallback = this.zzbq;
        // A true zzcf becomes state 2 and false becomes state 1, zzcg is carried over, and the
        // other two values are set to zero.
        zzcb fenceStateImpl = new zzcb(fenceTriggerInfo.zzcf ? 2 : 1, 0L, fenceTriggerInfo.zzcg, 0);
        handler.post(new zzbt(fenceCallback, fenceStateImpl));
    }
}
