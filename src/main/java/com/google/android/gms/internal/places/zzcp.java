/*
 * Builds immutable wrappers around a zzez parameter object that holds a type code, an optional
 * time zone ID and a start/end pair. The three public factories check their arguments, pick or
 * remap the type code and share the private zzd builder, and zzx hands the built zzez back to
 * callers. Instances cannot be made any other way, so every zzez held here has passed the factory
 * checks.
 */
package com.google.android.gms.internal.places;

import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;

import java.util.TimeZone;

public final class zzcp {
    private final zzez zzcl;
    /**
     * Zone used by the two-argument zzd factory, so those ranges are always stored with the ID
     * "UTC".
     */
    private static final TimeZone zzck = TimeZone.getTimeZone("UTC");

    /**
     * Private, so only the factories below can construct; a null zzez fails here.
     */
    private zzcp(zzez timeRangeParams) {
        this.zzcl = Preconditions.checkNotNull(timeRangeParams);
    }

    /**
     * Accepts type 1..7 and stores it shifted by four, so type 3 is stored as 7. Start and end
     * must both lie in 0..86400000 with start <= end, or an IllegalArgumentException is thrown.
     */
    public static zzcp zzc(int type, TimeZone timeZone, long start, long end) {
        Preconditions.checkArgument(type == 1 || type == 2 || type == 3 || type == 4 || type == 5 || type == 6 || type == 7);
        Preconditions.checkArgument(start >= 0L);
        Preconditions.checkArgument(start <= 86400000L);
        Preconditions.checkArgument(end >= 0L);
        Preconditions.checkArgument(end <= 86400000L);
        Preconditions.checkArgument(start <= end);
        // Maps the input values 1..7 to the types 5..11.
        switch (type) {
            case 1: {
                type = 5;
                break;
            }
            case 2: {
                type = 6;
                break;
            }
            case 3: {
                type = 7;
                break;
            }
            case 4: {
                type = 8;
                break;
            }
            case 5: {
                type = 9;
                break;
            }
            case 6: {
                type = 10;
                break;
            }
            case 7: {
                type = 11;
                break;
            }
            default: {
                return null;
            }
        }
        return new zzcp(zzcp.zzd(type, timeZone, start, end));
    }

    /**
     * Stores the type unchanged, with the same start/end bounds as zzc; the only type rejected is
     * 1, which the two-argument zzd uses.
     */
    public static zzcp zzb(int type, TimeZone timeZone, long start, long end) {
        Preconditions.checkArgument(type != 1);
        Preconditions.checkArgument(start >= 0L);
        Preconditions.checkArgument(start <= 86400000L);
        Preconditions.checkArgument(end >= 0L);
        Preconditions.checkArgument(end <= 86400000L);
        Preconditions.checkArgument(start <= end);
        return new zzcp(zzcp.zzd(type, timeZone, start, end));
    }

    /**
     * Always uses type 1 and UTC. Both values must be non-negative with start <= end, but there is
     * no upper bound here, unlike the other factories.
     */
    public static zzcp zzd(long start, long end) {
        TimeZone timeZone = zzck;
        Preconditions.checkArgument(start >= 0L);
        Preconditions.checkArgument(end >= 0L);
        Preconditions.checkArgument(start <= end);
        return new zzcp(zzcp.zzd(1, timeZone, start, end));
    }

    private static zzez zzd(int type, TimeZone timeZone, long start, long end) {
        zzez timeRangeParams = new zzez();
        timeRangeParams.zzka = type;
        // zzmt records that no zone was given; when it is true, zzmq is left unset rather than
        // being given an empty ID.
        boolean missingZone = timeZone == null || TextUtils.isEmpty(timeZone.getID());
        timeRangeParams.zzmt = missingZone;
        if (!timeRangeParams.zzmt) {
            timeRangeParams.zzmq = timeZone.getID();
        }
        timeRangeParams.zzmo = start;
        timeRangeParams.zzmr = end;
        return timeRangeParams;
    }

    public final zzez zzx() {
        return this.zzcl;
    }
}
