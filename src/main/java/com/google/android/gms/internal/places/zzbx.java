/*
 * Rebuilds a zzbw from a safe-parcel. Only field 2, a byte array, is read, and every other field
 * is skipped, so a parcel without field 2 yields a zzbw built from null.
 */
package com.google.android.gms.internal.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzbx implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        byte[] bytes = null;
        // Loops until the end offset returned by the header check. A repeated field 2 replaces the
        // array read earlier.
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(readHeader) != 2) {
                SafeParcelReader.skipUnknownField(parcel, readHeader);
            } else {
                bytes = SafeParcelReader.createByteArray(parcel, readHeader);
            }
        }
        // Throws if reading did not stop exactly at the object's end offset.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new zzbw(bytes);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzbw[i];
    }
}
