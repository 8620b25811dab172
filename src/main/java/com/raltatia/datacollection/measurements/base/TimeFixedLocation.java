/*
 * Holds a copy of one location fix in plain public fields so it can travel through a Parcel. An
 * instance is built from an android Location, from a provider name alone with default values, or
 * from a Parcel written by writeToParcel, and CREATOR lets the platform rebuild instances. Reading
 * and writing must use the same field order and types, or every later field is read from the wrong
 * bytes.
 */
package com.raltatia.datacollection.measurements.base;

import android.location.Location;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.raltatia.sdk.current.common.DeviceApi;

import java.util.concurrent.TimeUnit;

public class TimeFixedLocation implements Parcelable {

    public String provider;
    public long elapsedRealtimeMillis = 0;
    public long timeMillis = 0;
    public double latitude = 0.0;
    public double longitude = 0.0;
    public double altitude = 0.0;
    public float speed = 0.0f;
    public float bearing = 0.0f;
    public float accuracy = 0.0f;
    /**
     * -1 means no satellite count was found in the fix's extras.
     */
    public int satelliteCount = -1;
    public boolean isFromMockProvider;

    public static final Creator<TimeFixedLocation> CREATOR = new Creator<TimeFixedLocation>() {
        @Override
        public TimeFixedLocation createFromParcel(Parcel in) {
            return new TimeFixedLocation(in);
        }

        @Override
        public TimeFixedLocation[] newArray(int size) {
            return new TimeFixedLocation[size];
        }
    };

    /**
     * Leaves every numeric field at its default, satelliteCount at -1 and the mock flag false.
     */
    public TimeFixedLocation(String provider) {
        this.provider = provider;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public TimeFixedLocation(Location location) {
        this.provider = location.getProvider();

        // Converts nanoseconds to milliseconds by truncation, for example 1,999,999 ns becomes 1
        // ms.
        if (DeviceApi.getInstance().getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.elapsedRealtimeMillis = TimeUnit.MILLISECONDS.convert(
                    location.getElapsedRealtimeNanos(), TimeUnit.NANOSECONDS);
        } else {
            // Below that level the fix carries no elapsed-realtime stamp, so the clock reading at
            // construction time stands in, which can be later than the fix itself.
            this.elapsedRealtimeMillis = SystemClock.elapsedRealtime();
        }

        this.timeMillis = location.getTime();

        this.accuracy = location.getAccuracy();
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.altitude = location.getAltitude();
        this.speed = location.getSpeed();
        this.bearing = location.getBearing();

        if (DeviceApi.getInstance().getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Below this level the flag keeps its default of false.
            this.isFromMockProvider = location.isFromMockProvider();
        }
        if (location.getExtras() != null) {
            // A missing "satellites" extra yields -1, and a fix with no extras at all keeps the
            // field's default of -1.
            this.satelliteCount = location.getExtras().getInt("satellites", -1);
        }
    }

    /**
     * The read order must match writeToParcel exactly.
     */
    public TimeFixedLocation(Parcel in) {
        provider = in.readString();
        elapsedRealtimeMillis = in.readLong();
        timeMillis = in.readLong();
        latitude = in.readDouble();
        longitude = in.readDouble();
        altitude = in.readDouble();
        speed = in.readFloat();
        bearing = in.readFloat();
        accuracy = in.readFloat();
        satelliteCount = in.readInt();
        // The boolean was written as 1 or 0; any other int reads back as false.
        isFromMockProvider = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "TimeFixedLocation{" +
                "mProvider='" + provider + '\'' +
                ", mElapsedRealTimeMillis=" + elapsedRealtimeMillis +
                ", mTimeMillis=" + timeMillis +
                ", mLatitude=" + latitude +
                ", mLongitude=" + longitude +
                ", mAltitude=" + altitude +
                ", mSpeed=" + speed +
                ", mBearing=" + bearing +
                ", mAccuracy=" + accuracy +
                ", mSatelliteCount=" + satelliteCount +
                ", mIsFromMockProvider=" + isFromMockProvider +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(provider);
        dest.writeLong(elapsedRealtimeMillis);
        dest.writeLong(timeMillis);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(altitude);
        dest.writeFloat(speed);
        dest.writeFloat(bearing);
        dest.writeFloat(accuracy);
        dest.writeInt(satelliteCount);
        // Stored as an int, 1 for true and 0 for false, to match the comparison in the Parcel
        // constructor.
        dest.writeInt(isFromMockProvider ? 1 : 0);
    }
}
