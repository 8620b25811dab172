/*
 * Runnable that passes one stored zzcb to one stored callback. Both are null-checked at
 * construction, so run never sees a null.
 */
package com.google.android.gms.internal.places;

import com.google.android.gms.common.internal.Preconditions;

final class zzbt implements Runnable {
    private final com.google.android.gms.awareness.fence.zzb zzbq;
    private final zzcb zzbr;

    public zzbt(com.google.android.gms.awareness.fence.zzb fenceCallback, zzcb fenceStateImpl) {
        this.zzbq = Preconditions.checkNotNull(fenceCallback);
        this.zzbr = Preconditions.checkNotNull(fenceStateImpl);
    }

    public final void run() {
        this.zzbq.zzb(this.zzbr);
    }
}
