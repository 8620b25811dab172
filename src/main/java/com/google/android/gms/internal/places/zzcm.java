/*
 * Wraps a zzen rule built by one private helper and returned by zzv. The three factories reject a
 * negative value and store it in both value slots of the rule. They differ only in type and time
 * fields. Types 2 and 3 set the first time to 3000 and the second to 0. Type 1 sets the first to 0
 * and the second to the caller's millis.
 */
package com.google.android.gms.internal.places;

import com.google.android.gms.common.internal.Preconditions;

public final class zzcm {
    private final zzen zzci;

    private zzcm(zzen rule) {
        // checkNotNull throws on null. The helper always returns a new rule here, so this check
        // never fails.
        this.zzci = Preconditions.checkNotNull(rule);
    }

    public static zzcm zzb(int first, int second, double value) {
        // For example, a value of 0.0 passes, while -0.5 throws IllegalArgumentException.
        Preconditions.checkArgument(value >= 0.0);
        return new zzcm(zzb(2, 1, first, second, value, value, 3000L, 0L));
    }

    public static zzcm zzb(int first, int second, double value, long millis) {
        Preconditions.checkArgument(value >= 0.0);
        return new zzcm(zzb(1, 1, first, second, value, value, 0L, millis));
    }

    private static zzen zzb(int type, int version, int first, int second, double firstValue, double secondValue, long firstMillis, long secondMillis) {
        zzen rule = new zzen();
        rule.zzka = type;
        rule.zzlu = 1;
        rule.zzkb = firstMillis;
        rule.zzlz = secondMillis;
        rule.zzlv = first;
        rule.zzlw = second;
        rule.zzlx = firstValue;
        rule.zzly = secondValue;
        return rule;
    }

    public static zzcm zzc(int first, int second, double value) {
        Preconditions.checkArgument(value >= 0.0);
        return new zzcm(zzb(3, 1, first, second, value, value, 3000L, 0L));
    }

    public final zzen zzv() {
        return this.zzci;
    }
}
