/*
 * Parcelable creator that rebuilds zzcz from a SafeParcelable stream. It reads the object header
 * to find its end, then reads each field header and dispatches on its id: ids 2, 3, 5, 8 and 9 are
 * strings and ids 4, 6, 7, 10 and 11 are ints. ensureAtEnd then confirms that the stream stopped
 * on the object's boundary.
 */
package com.google.android.gms.internal.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzda
implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String field2 = null;
        String field3 = null;
        String field5 = null;
        String field8 = null;
        String field9 = null;
        // Int fields that never appear in the parcel keep 0, and missing strings stay null.
        int field4 = 0;
        int field6 = 0;
        int field7 = 0;
        int field10 = 0;
        int field11 = 0;
        // Order in the stream does not matter, and a repeated id overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2: {
                    field2 = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case 3: {
                    field3 = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case 4: {
                    field4 = SafeParcelReader.readInt(parcel, header);
                    break;
                }
                case 5: {
                    field5 = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case 6: {
                    field6 = SafeParcelReader.readInt(parcel, header);
                    break;
                }
                case 7: {
                    field7 = SafeParcelReader.readInt(parcel, header);
                    break;
                }
                case 8: {
                    field8 = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case 9: {
                    field9 = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case 10: {
                    field10 = SafeParcelReader.readInt(parcel, header);
                    break;
                }
                case 11: {
                    field11 = SafeParcelReader.readInt(parcel, header);
                    break;
                }
                // An unknown id is skipped using its header size, so the following fields still
                // read correctly.
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments are passed in field-id order, 2 through 11, so a change to zzcz's constructor
        // must keep this order.
        return new zzcz(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11);
    }

    @Override
    public final Object[] newArray(int size) {
        // Used when the framework reads arrays of zzcz.
        return new zzcz[size];
    }
}
