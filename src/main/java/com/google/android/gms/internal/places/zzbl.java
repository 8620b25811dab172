/*
 * Builds an immutable zzdr through its builder from an int and a non-empty array of codes,
 * converting each code, and wraps the result so callers read it back with zzp.
 */
package com.google.android.gms.internal.places;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.Collections;

public final class zzbl {
    private final zzdr zzbk;

    private zzbl(zzdr fenceRequest) {
        this.zzbk = Preconditions.checkNotNull(fenceRequest);
    }

    public static zzbl zzb(int i, int[] iArr) {
        // A null or empty array throws IllegalArgumentException before any building starts.
        Preconditions.checkArgument(iArr != null && iArr.length > 0);
        zzdr.zzb builder = zzdr.zzam().zzc(zzdr.zzc.zzh(i)).zzc(3000L);
        zzhd<zzdz.zzb.zzc> converter = zzdz.zzb.zzc.zzaq();
        ArrayList arrayList = new ArrayList();
        for (int i2 = 0; i2 < iArr.length; i2++) {
            zzhc converted = converter.zzi(iArr[i2]);
            // A code the converter cannot map returns null and aborts the whole build with a
            // NullPointerException naming that code, instead of being dropped.
            if (converted != null) {
                arrayList.add(converted);
            } else {
                throw new NullPointerException(String.format("Unable to convert %d using %s", new Object[]{Integer.valueOf(iArr[i2]), converter.getClass().getName()}));
            }
        }
        return new zzbl((zzdr) ((zzgz) builder.zzc(Collections.unmodifiableList(arrayList)).zzdv()));
    }

    public final zzdr zzp() {
        return this.zzbk;
    }
}
