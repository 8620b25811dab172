/*
 * Ordered steps of a speed measurement; next() walks the declared order and stops at the last
 * step. Each constant also carries an error flag that everyone using that constant shares, which
 * reset clears on all of them and parcels carry across.
 */
package com.raltatia.datacollection.measurements.speedtest;

import android.os.Parcel;
import android.os.Parcelable;

public enum SpeedTestState
        implements Parcelable {
    NOT_STARTED,
    PRE_TEST_RUNNING,
    PING_RUNNING,
    DL_PREPARING,
    DL_STARTED,
    DL_RUNNING,
    UL_PREPARING,
    UL_STARTED,
    UL_RUNNING,
    JUST_COMPLETED,
    ALREADY_COMPLETED;

    /**
     * Cached once so next() does not copy the array on each call.
     */
    public static final SpeedTestState[] vals = values();
    public boolean errorHappened;

    SpeedTestState() {
        errorHappened = false;
    }

    public static void reset() {
        for (SpeedTestState s : vals) {
            s.errorHappened = false;
        }
    }

    public boolean errorHasOccurred() {
        return errorHappened;
    }

    public SpeedTestState next() {
        // Stops at the end: ALREADY_COMPLETED.next() returns ALREADY_COMPLETED.
        return vals[Math.min(ordinal() + 1, vals.length - 1)];
    }

    public void setDidError() {
        errorHappened = true;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name());
        out.writeByte((byte) (errorHappened ? 1 : 0));
    }

    public static final Parcelable.Creator<SpeedTestState> CREATOR =
        new Parcelable.Creator<SpeedTestState>() {
            @Override
            public SpeedTestState createFromParcel(Parcel in) {
                // valueOf throws on an unknown name; setting the flag here changes it on the
                // shared constant for every holder.
                SpeedTestState state = SpeedTestState.valueOf(in.readString());

                state.errorHappened = in.readByte() == 1;

                return state;
            }

            @Override
            public SpeedTestState[] newArray(int size) {
                return new SpeedTestState[size];
            }
        };
}
