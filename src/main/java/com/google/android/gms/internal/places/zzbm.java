/*
 * Wraps a zzec that holds a trigger type, a long, and an int value placed in one of six fields
 * chosen by the type. The three factories fix the type: 2 or 3 with 3000 and zero, or 1 with zero
 * and a caller value.
 */
package com.google.android.gms.internal.places;

import com.google.android.gms.common.internal.Preconditions;

public final class zzbm {
    private final zzec zzbl;

    private zzbm(zzec triggerOptions) {
        this.zzbl = Preconditions.checkNotNull(triggerOptions);
    }

    private static zzec zzb(int i, long j, int i2) {
        zzec triggerOptions = new zzec();
        triggerOptions.zzka = i;
        triggerOptions.zzkb = j;
        // Types come in groups of three that share one target field. For example, 1 to 3 write zzy
        // and 16 to 18 write zziv. Any other type is only logged, so all six fields keep their
        // defaults.
        switch (i) {
            case 1:
            case 2:
            case 3:
                triggerOptions.zzy = i2;
                break;
            case 4:
            case 5:
            case 6:
                triggerOptions.zzir = i2;
                break;
            case 7:
            case 8:
            case 9:
                triggerOptions.zzis = i2;
                break;
            case 10:
            case 11:
            case 12:
                triggerOptions.zzit = i2;
                break;
            case 13:
            case 14:
            case 15:
                triggerOptions.zziu = i2;
                break;
            case 16:
            case 17:
            case 18:
                triggerOptions.zziv = i2;
                break;
            default:
                zzm.zzb("AudioStateFenceStub", "Unknown trigger type=%s", Integer.valueOf(i));
                break;
        }
        return triggerOptions;
    }

    public static zzbm zzq() {
        return new zzbm(zzb(2, 3000L, 0));
    }

    public static zzbm zzr() {
        return new zzbm(zzb(3, 3000L, 0));
    }

    /**
     * This is the only factory that passes a caller value, and it lands in zzy because type 1
     * falls in the first group.
     */
    public static zzbm zzc(int i) {
        return new zzbm(zzb(1, 0L, i));
    }

    public final zzec zzs() {
        return this.zzbl;
    }
}
