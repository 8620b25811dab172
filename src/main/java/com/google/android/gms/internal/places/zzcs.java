/*
 * Recreates zzcr objects from a parcel written by zzcr.writeToParcel.
 */
package com.google.android.gms.internal.places;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzcs
implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the offset where this object ends, so the loop below never reads past it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        long endTime = 0L;
        long startTime = 0L;
        zzbu contextFenceRegistration = null;
        IBinder iBinder = null;
        PendingIntent pendingIntent = null;
        String fenceKey = null;
        int type = 0;
        // Fields may come in any order; if an id repeats, the last value read wins. Fields that
        // are absent stay null or 0.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2: {
                    type = SafeParcelReader.readInt(parcel, header);
                    break;
                }
                case 3: {
                    contextFenceRegistration = SafeParcelReader.createParcelable(parcel, header, zzbu.CREATOR);
                    break;
                }
                case 4: {
                    iBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                }
                case 5: {
                    pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                }
                case 6: {
                    fenceKey = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case 7: {
                    startTime = SafeParcelReader.readLong(parcel, header);
                    break;
                }
                case 8: {
                    endTime = SafeParcelReader.readLong(parcel, header);
                    break;
                }
                // Unknown ids are skipped by their recorded size, so fields added by a newer
                // writer do not break this reader.
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
        }
        // Throws if the read position does not land exactly on the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Goes through the annotated constructor, which resolves the raw binder into a zzcj.
        return new zzcr(type, contextFenceRegistration, iBinder, pendingIntent, fenceKey, startTime, endTime);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzcr[size];
    }
}
