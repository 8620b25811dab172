/*
 * Carries one fence's state as a FenceState in safe-parcel fields 2 through 6, with field 1
 * reserved. The fields are the current state, the update time in milliseconds, the fence key, the
 * previous state and a list of zzbh items. The getters return the stored values unchanged, and
 * zzcc reads the same field numbers back through the five-argument constructor.
 */
package com.google.android.gms.internal.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.awareness.fence.FenceState;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;

@SafeParcelable.Reserved({1})
@SafeParcelable.Class(creator = "FenceStateImplCreator")
public final class zzcb extends FenceState {
    public static final Parcelable.Creator<zzcb> CREATOR = new zzcc();
    @SafeParcelable.Field(id = 6)
    private final ArrayList<zzbh> zzcd;
    @SafeParcelable.Field(id = 2)
    private final int zzbz;
    @SafeParcelable.Field(id = 4)
    private final String zzcb;
    @SafeParcelable.Field(id = 3)
    private final long zzca;
    @SafeParcelable.Field(id = 5)
    private final int zzcc;

    public zzcb(int currentState, long lastUpdateTimeMillis, String fenceKey, int previousState) {
        this(currentState, lastUpdateTimeMillis, fenceKey, previousState, null);
    }

    // Stores every argument as given, so the caller's list is shared, not copied.
    @SafeParcelable.Constructor
    public zzcb(@SafeParcelable.Param(id = 2) int currentState, @SafeParcelable.Param(id = 3) long lastUpdateTimeMillis, @SafeParcelable.Param(id = 4) String fenceKey, @SafeParcelable.Param(id = 5) int previousState, @SafeParcelable.Param(id = 6) ArrayList<zzbh> arrayList) {
        this.zzbz = currentState;
        this.zzca = lastUpdateTimeMillis;
        this.zzcb = fenceKey;
        this.zzcc = previousState;
        this.zzcd = arrayList;
    }

    @Override
    public final int getCurrentState() {
        return this.zzbz;
    }

    @Override
    public final String getFenceKey() {
        return this.zzcb;
    }

    @Override
    public final long getLastFenceUpdateTimeMillis() {
        return this.zzca;
    }

    @Override
    public final int getPreviousState() {
        return this.zzcc;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The flags argument is reused to hold the header start position and is not used for
        // anything else here.
        i = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.zzbz);
        SafeParcelWriter.writeLong(parcel, 3, this.zzca);
        SafeParcelWriter.writeString(parcel, 4, this.zzcb, false);
        SafeParcelWriter.writeInt(parcel, 5, this.zzcc);
        // With false, a null list leaves field 6 out, and zzcc then reads it back as null.
        SafeParcelWriter.writeTypedList(parcel, 6, this.zzcd, false);
        SafeParcelWriter.finishObjectHeader(parcel, i);
    }
}
