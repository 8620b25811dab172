/*
 * Rebuilds a zzbh from a safe-parcel stream. Only the byte array stored under field id 2 is kept,
 * and every other field is skipped.
 */
package com.google.android.gms.internal.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzbj implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        byte[] bArr = null;
        // Fields are read up to the end that the header declares. If field 2 is absent, bArr stays
        // null, and if it appears twice the last copy wins.
        while (parcel.dataPosition() < end) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(readHeader) != 2) {
                SafeParcelReader.skipUnknownField(parcel, readHeader);
            } else {
                bArr = SafeParcelReader.createByteArray(parcel, readHeader);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzbh(bArr);
    }

    public final Object[] newArray(int i) {
        return new zzbh[i];
    }
}
