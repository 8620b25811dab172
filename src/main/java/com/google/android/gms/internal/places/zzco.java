/*
 * Wraps a zzex time range built by one private helper and returned by zzw. zzb makes range type 1
 * and zzc makes type 2, both under the same bound checks.
 */
package com.google.android.gms.internal.places;

import com.google.android.gms.common.internal.Preconditions;

public final class zzco {
    private final zzex zzcj;

    private zzco(zzex range) {
        this.zzcj = Preconditions.checkNotNull(range);
    }

    public static zzco zzb(long startMillis, long endMillis) {
        return new zzco(zzb(1, startMillis, endMillis));
    }

    private static zzex zzb(int type, long startMillis, long endMillis) {
        // Start must be strictly before end, so an empty range such as 5000 to 5000 throws.
        Preconditions.checkArgument(endMillis > startMillis);
        // Both bounds must lie within one day
        Preconditions.checkArgument(Math.abs(startMillis) <= 86400000L);
        // For example, 3600000 to 7200000 passes, while an end of 90000000 throws. Because of
        // Math.abs, negative bounds down to -86400000 are accepted too.
        Preconditions.checkArgument(Math.abs(endMillis) <= 86400000L);
        zzex range = new zzex();
        range.zzka = type;
        range.zzmm = startMillis;
        range.zzmn = endMillis;
        return range;
    }

    public static zzco zzc(long startMillis, long endMillis) {
        return new zzco(zzb(2, startMillis, endMillis));
    }

    public final zzex zzw() {
        return this.zzcj;
    }
}
