/*
 * Holds one country as three strings, code, name and prefix, which can be passed through a Parcel
 * and sorted by name.
 */
package com.calldorado.util;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;

public class Country implements Parcelable, Comparable {
    /**
     * Reads the strings in the same order writeToParcel writes them (code, name, prefix); changing
     * only one of the two orders would swap fields on the receiving side.
     */
    public static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object[] newArray(int size) {
            return new Country[size];
        }

        @Override
        public final Object createFromParcel(Parcel parcel) {
            Country country = new Country();
            country.code = parcel.readString();
            country.name = parcel.readString();
            country.prefix = parcel.readString();
            return country;
        }
    };
    public String code;
    public String name;
    public String prefix;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int compareTo(@NonNull Object other) {
        // The raw Comparable argument is cast, so comparing with a non-Country throws
        // ClassCastException; ordering is case-sensitive String order of name.
        Country country = (Country) other;
        return this.name.compareTo(country.name);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.code);
        parcel.writeString(this.name);
        parcel.writeString(this.prefix);
    }

    /** The two-letter country code. */
    public String getCountryIso() {
        return code;
    }

    /** The country calling code, without "+". */
    public String getPrefix() {
        return prefix;
    }
}
