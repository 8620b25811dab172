/*
 * Wraps one zzbz operation as a FenceQueryRequest that can be sent in a safe-parcel. Its creator
 * is zzca, which reads back the same field 2 written here. The no-argument constructor builds an
 * operation of type 1 with no keys. The collection and varargs constructors build type 2 with the
 * given keys.
 */
package com.google.android.gms.internal.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.awareness.fence.FenceQueryRequest;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

@SafeParcelable.Reserved({1})
@SafeParcelable.Class(creator = "FenceQueryRequestImplCreator")
public final class zzby extends FenceQueryRequest {
    public static final Parcelable.Creator<zzby> CREATOR = new zzca();
    @SafeParcelable.Field(id = 2)
    private final zzbz zzbx;

    public zzby() {
        this(zzbz.zzb(1, null));
    }

    @SafeParcelable.Constructor
    zzby(@SafeParcelable.Param(id = 2) zzbz operation) {
        this.zzbx = operation;
    }

    public zzby(Collection<String> collection) {
        // Copies the collection into a new ArrayList, so later changes to the caller's collection
        // do not reach this request.
        this(zzbz.zzb(2, new ArrayList<>(collection)));
    }

    public zzby(String... fenceKeys) {
        // Arrays.asList gives a fixed-size view backed by the caller's array, not a copy.
        this(zzbz.zzb(2, Arrays.asList(fenceKeys)));
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // Writes the operation as a nested parcelable in field 2. With false, a null operation
        // leaves the field out.
        SafeParcelWriter.writeParcelable(parcel, 2, this.zzbx, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
