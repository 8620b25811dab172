/*
 * Parcelable record of a non-empty string, a zzbw holder and a long, written as safe-parcel fields
 * 2, 3 and 4 with id 1 reserved. The public constructor validates its inputs, while the annotated
 * constructor rebuilds the object without checks.
 */
package com.google.android.gms.internal.places;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

@SafeParcelable.Class(creator = "ContextFenceRegistrationStubCreator")
@SafeParcelable.Reserved({1})
public final class zzbu extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzbu> CREATOR = new zzbv();
    @SafeParcelable.Field(id = 3)
    private zzbw zzbt;
    @SafeParcelable.Field(id = 4)
    private final long zzbu;
    @SafeParcelable.Field(id = 2)
    private final String zzbs;

    public zzbu(String str, long j, zzbw byteArrayHolder) {
        // checkNotEmpty throws for a null or empty string, and checkNotNull throws for a null
        // holder.
        this.zzbs = Preconditions.checkNotEmpty(str);
        this.zzbt = Preconditions.checkNotNull(byteArrayHolder);
        this.zzbu = j;
    }

    @SafeParcelable.Constructor
    zzbu(@SafeParcelable.Param(id = 2) String str, @SafeParcelable.Param(id = 3) zzbw byteArrayHolder, @SafeParcelable.Param(id = 4) long j) {
        this.zzbs = str;
        this.zzbt = byteArrayHolder;
        this.zzbu = j;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof zzbu)) {
            return false;
        }
        zzbu contextFenceRegistration = (zzbu) obj;
        // The holder is ignored, so registrations with equal strings and longs compare equal even
        // if their holders differ. hashCode uses the same two fields so it stays consistent with
        // equals.
        return TextUtils.equals(this.zzbs, contextFenceRegistration.zzbs) && this.zzbu == contextFenceRegistration.zzbu;
    }

    public final int hashCode() {
        return Objects.hashCode(this.zzbs, Long.valueOf(this.zzbu));
    }

    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.zzbs, false);
        // With false, a null holder is left out of the parcel rather than written as a field.
        SafeParcelWriter.writeParcelable(parcel, 3, this.zzbt, i, false);
        SafeParcelWriter.writeLong(parcel, 4, this.zzbu);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
