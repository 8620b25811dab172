/*
 * Holds a query operation as an int type and a list of key strings, and writes them to a
 * safe-parcel as fields 2 and 3, with field 1 reserved. zzby builds it through zzb, either as type
 * 1 with no keys or as type 2 with keys. Its creator is zzcn.
 */
package com.google.android.gms.internal.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.List;

@SafeParcelable.Reserved({1})
@SafeParcelable.Class(creator = "QueryFenceOperationCreator")
public final class zzbz extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzbz> CREATOR = new zzcn();
    @SafeParcelable.Field(id = 3)
    private final List<String> zzby;
    @SafeParcelable.Field(id = 2)
    private final int type;

    @SafeParcelable.Constructor
    zzbz(@SafeParcelable.Param(id = 2) int type, @SafeParcelable.Param(id = 3) List<String> keys) {
        this.type = type;
        this.zzby = keys;
    }

    // Plain factory that only forwards to the constructor. The key list is stored as given, not
    // copied.
    public static zzbz zzb(int type, List<String> keys) {
        return new zzbz(type, keys);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.type);
        // With false, a null key list, as in the type 1 case, leaves field 3 out instead of
        // writing a null marker.
        SafeParcelWriter.writeStringList(parcel, 3, this.zzby, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
