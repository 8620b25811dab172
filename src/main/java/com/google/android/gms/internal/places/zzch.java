/*
 * Carries a list of zzcr operations as a FenceUpdateRequest in safe-parcel field 2, with field 1
 * reserved. zzci reads it back into the same list constructor.
 */
package com.google.android.gms.internal.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.awareness.fence.FenceUpdateRequest;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;

@SafeParcelable.Reserved({1})
@SafeParcelable.Class(creator = "FenceUpdateRequestImplCreator")
public final class zzch extends AbstractSafeParcelable implements FenceUpdateRequest {
    public static final Parcelable.Creator<zzch> CREATOR = new zzci();
    @SafeParcelable.Field(id = 2)
    public final ArrayList<zzcr> zzch;

    @Deprecated
    public zzch() {
        // Starts with an empty list rather than null.
        this(new ArrayList<zzcr>());
    }

    @SafeParcelable.Constructor
    public zzch(@SafeParcelable.Param(id = 2) ArrayList<zzcr> operations) {
        // The list is stored as given in a public field, so the caller and every holder of this
        // object share one list.
        this.zzch = operations;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        i = SafeParcelWriter.beginObjectHeader(parcel);
        // With false, a null list leaves field 2 out.
        SafeParcelWriter.writeTypedList(parcel, 2, this.zzch, false);
        SafeParcelWriter.finishObjectHeader(parcel, i);
    }
}
