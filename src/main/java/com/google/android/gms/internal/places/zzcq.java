/*
 * Wraps a zzfa parameter object holding an int value, built only through zzb and read back through
 * zzy.
 */
package com.google.android.gms.internal.places;

import com.google.android.gms.common.internal.Preconditions;

public final class zzcq {
    private final zzfa zzcm;

    private zzcq(zzfa intValueParams) {
        this.zzcm = Preconditions.checkNotNull(intValueParams);
    }

    /**
     * zzka is always set to 1 and zzmu to the value argument.
     */
    public static zzcq zzb(int type, int value) {
        Preconditions.checkArgument(true);
        zzfa intValueParams = new zzfa();
        intValueParams.zzka = 1;
        intValueParams.zzmu = value;
        return new zzcq(intValueParams);
    }

    public final zzfa zzy() {
        return this.zzcm;
    }
}
