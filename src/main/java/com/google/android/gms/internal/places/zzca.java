/*
 * Rebuilds a zzby from a safe-parcel by reading field 2 as a nested zzbz through zzbz.CREATOR and
 * skipping every other field.
 */
package com.google.android.gms.internal.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzca implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        zzbz operation = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(readHeader) != 2) {
                SafeParcelReader.skipUnknownField(parcel, readHeader);
            } else {
                // A later field 2 replaces an earlier one. If none appears, operation stays null
                // and zzby is built with null.
                operation = SafeParcelReader.createParcelable(parcel, readHeader, zzbz.CREATOR);
            }
        }
        // Throws unless the read ended exactly at the object's end offset.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new zzby(operation);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzby[i];
    }
}
