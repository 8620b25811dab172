/*
 * Lists the opt-in permission kinds and makes them Parcelable by writing each constant's ordinal
 * as a single int and reading it back as an index into values().
 */
package com.calldorado.optin

import android.os.Parcel
import android.os.Parcelable

enum class OptinPermission : Parcelable {
    PHONE_STATE,
    CONTACTS,
    CALL_LOG,
    OVERLAY,
    NOTIFICATION,
    LOCATION;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OptinPermission> {
        override fun createFromParcel(parcel: Parcel): OptinPermission {
            // Decoding depends on constant order, so reordering the entries changes what an
            // existing parcel reads back as, and an out-of-range int throws.
            return values()[parcel.readInt()]
        }

        override fun newArray(size: Int): Array<OptinPermission?> {
            return arrayOfNulls(size)
        }
    }
}
