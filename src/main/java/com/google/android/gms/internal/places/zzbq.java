/*
 * Wraps a zzed built from a type code and an array of beacon filters. The three factories choose
 * code 1, 2 or 3, share one building helper, and zzt returns the wrapped value.
 */
package com.google.android.gms.internal.places;

import com.google.android.gms.awareness.state.BeaconState;
import com.google.android.gms.common.internal.Preconditions;

public final class zzbq {
    private final zzed zzbo;

    private zzbq(zzed triggerList) {
        this.zzbo = Preconditions.checkNotNull(triggerList);
    }

    private static zzed zzb(int i, BeaconState.TypeFilter[] typeFilterArr, long j) {
        zzed triggerList = new zzed();
        triggerList.zzka = i;
        // The output array has one slot per filter, so an empty filter array gives an empty array
        // and a null one throws here.
        triggerList.zzkc = new zzee[typeFilterArr.length];
        triggerList.zzkb = 3000L;
        for (int i2 = 0; i2 < typeFilterArr.length; i2++) {
            // Each filter must be a zzt. Its zzg result fills the slot at the same index, so the
            // filter order is kept.
            triggerList.zzkc[i2] = ((zzt) typeFilterArr[i2]).zzg();
        }
        return triggerList;
    }

    public static zzbq zzd(BeaconState.TypeFilter[] typeFilterArr) {
        return new zzbq(zzb(3, typeFilterArr, 3000L));
    }

    public static zzbq zzb(BeaconState.TypeFilter[] typeFilterArr) {
        return new zzbq(zzb(1, typeFilterArr, 3000L));
    }

    public static zzbq zzc(BeaconState.TypeFilter[] typeFilterArr) {
        return new zzbq(zzb(2, typeFilterArr, 3000L));
    }

    public final zzed zzt() {
        return this.zzbo;
    }
}
