/*
 * Holds a boolean flag and a non-empty string label as safe-parcel fields 2 and 3, with field 1
 * reserved, and names zzcg as its creator. It is the argument of the transaction with code 1 on
 * the zzcj listener.
 */
package com.google.android.gms.internal.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

@Deprecated
@SafeParcelable.Reserved({1})
@SafeParcelable.Class(creator = "FenceTriggerInfoImplCreator")
public final class zzcf extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzcf> CREATOR = new zzcg();
    @SafeParcelable.Field(id = 2)
    public final boolean zzcf;
    @SafeParcelable.Field(id = 3)
    public final String zzcg;

    @SafeParcelable.Constructor
    public zzcf(@SafeParcelable.Param(id = 2) boolean enabled, @SafeParcelable.Param(id = 3) String label) {
        this.zzcf = enabled;
        // checkNotEmpty throws on a null or empty label. Every instance therefore has a non-empty
        // label, including one read back from a parcel.
        this.zzcg = Preconditions.checkNotEmpty(label);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        i = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 2, this.zzcf);
        SafeParcelWriter.writeString(parcel, 3, this.zzcg, false);
        SafeParcelWriter.finishObjectHeader(parcel, i);
    }
}
