/*
 * Rebuilds a zzch from a safe-parcel. Field 2 is read as a typed list of zzcr items built by
 * zzcr.CREATOR, and all other fields are skipped.
 */
package com.google.android.gms.internal.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class zzci implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList arrayList = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(readHeader) != 2) {
                SafeParcelReader.skipUnknownField(parcel, readHeader);
            } else {
                // If field 2 never appears, the list stays null, unlike the no-argument zzch
                // constructor, which gives an empty list.
                arrayList = SafeParcelReader.createTypedList(parcel, readHeader, zzcr.CREATOR);
            }
        }
        // Throws unless reading ended exactly at the object's end offset.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new zzch(arrayList);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzch[i];
    }
}
