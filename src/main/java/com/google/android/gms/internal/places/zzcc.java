/*
 * Rebuilds a zzcb from a safe-parcel by reading fields 2 through 6 in any order and skipping
 * unknown ids. Each local starts at a default: 0 for numbers and null for the key and the list.
 * Any field missing from the parcel therefore reaches zzcb with that default.
 */
package com.google.android.gms.internal.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class zzcc implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        long lastUpdateTimeMillis = 0L;
        String fenceKey = null;
        ArrayList arrayList = null;
        int currentState = 0;
        int previousState = 0;
        // Each header carries a field id and size. The reader uses it to read or skip exactly that
        // field, so extra fields from another writer do not break the read.
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(readHeader)) {
                case 2:
                    currentState = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 3:
                    lastUpdateTimeMillis = SafeParcelReader.readLong(parcel, readHeader);
                    break;
                case 4:
                    fenceKey = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 5:
                    previousState = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 6:
                    // Items are built with zzbh.CREATOR, which matches the typed list that zzcb
                    // writes in field 6.
                    arrayList = SafeParcelReader.createTypedList(parcel, readHeader, zzbh.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        // Throws if the position is not exactly at the end offset found by the header check.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new zzcb(currentState, lastUpdateTimeMillis, fenceKey, previousState, arrayList);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzcb[i];
    }
}
