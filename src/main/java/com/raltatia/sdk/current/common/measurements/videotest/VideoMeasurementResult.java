/*
 * Collects the metrics of one video playback test in public fields and writes them into Android
 * ContentValues keyed by column name. fillContentValues walks every SaveableField constant in
 * declaration order, picks the matching field in a switch and hands the constant's name and that
 * value to CommonDbUtils.putValue. As a result, each stored key is exactly an enum constant name.
 * Through the DbField interface, SaveableField also reports a declared column type and a version
 * value for each key. toString builds a multi-line text dump of all fields, and
 * getScheduleManagerEvent always reports ScheduleManagerEvents.EMPTY.
 */
package com.raltatia.sdk.current.common.measurements.videotest;

import android.content.ContentValues;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

public class VideoMeasurementResult implements Saveable {
    /**
     * Numeric fields start at -1, except mTestDuration and mTimeoutReason, which start at 0. A
     * field that is never assigned is still written with its default rather than skipped.
     */
    public long mInitialisationTime = -1L;
    public long mTimeToFirstFrame = -1L;
    public long mBufferingTime = -1L;
    public long mBufferingCounter = -1L;
    public long mSeekingTime = -1L;
    public long mSeekingCounter = -1L;
    /**
     * String fields start as empty strings, except mPlatform, which starts as UNKNOWN, and
     * mInterface and mRequestedQuality, which have no initializer. Those two stay null until set
     * and reach putValue as null.
     */
    public String mEvents = "";
    public String mTrafficEvents = "";
    public String mBufferingUpdatesEvents = "";
    public String mPlatform = "UNKNOWN";
    public String mInterface;
    public String mResource = "";
    public long mDuration = -1L;
    public boolean mIsNetworkChanged = false;
    public String mIp = "";
    public String mHost = "";
    public long mTestDuration = 0;
    public long mBitrate = -1;
    public String mMime = "";
    public int mVideoHeight = -1;
    public int mVideoWidth = -1;
    public String mCodec = "";
    public int mProfile = -1;
    public int mLevel = -1;
    /**
     * mInitialBufferTime and mVideoPlayDuration are multiplied by 1000 when saved, while
     * mStallingRatio is stored unscaled.
     */
    public double mInitialBufferTime = -1;
    public double mStallingRatio = -1;
    public double mVideoPlayDuration = -1;
    public int mVideoResolution = -1;
    public int mVideoCode = -1;
    public int mVideoCodeProfile = -1;
    public int mTimeoutReason = 0;
    public long mRequestedVideoLengthMillis = -1;
    public boolean mIsQualityChanged = false;
    public String mRequestedQuality;

    @Override
    public ContentValues fillContentValues(ContentValues contentValues) {
        // Each of the 34 constants has a case below. A constant added to SaveableField without a
        // matching case would reach putValue with value still null.
        for (SaveableField key : SaveableField.values()) {
            // Primitive fields are autoboxed when assigned to this Object, so putValue receives a
            // Long, Integer, Double, Boolean or String whatever type SaveableField declares for
            // the key.
            Object value = null;
            switch (key) {
                case VT_INITIALISATION_TIME:
                    value = mInitialisationTime;
                    break;
                case VT_TIME_TO_FIRST_FRAME:
                    value = mTimeToFirstFrame;
                    break;
                case VT_BUFFERING_TIME:
                    value = mBufferingTime;
                    break;
                case VT_BUFFERING_COUNTER:
                    value = mBufferingCounter;
                    break;
                case VT_SEEKING_TIME:
                    value = mSeekingTime;
                    break;
                case VT_SEEKING_COUNTER:
                    value = mSeekingCounter;
                    break;
                case VT_EVENTS:
                    value = mEvents;
                    break;
                case VT_TRAFFIC:
                    value = mTrafficEvents;
                    break;
                case VT_RESOURCE_USED:
                    value = mResource;
                    break;
                case VT_PLATFORM_TESTED:
                    value = mPlatform;
                    break;
                case VT_INTERFACE_USED:
                    value = mInterface;
                    break;
                case VT_RESOURCE_DURATION:
                    value = mDuration;
                    break;
                case VT_NETWORK_CHANGED:
                    value = mIsNetworkChanged;
                    break;
                case VT_REQUESTED_QUALITY:
                    value = mRequestedQuality;
                    break;
                case VT_QUALITY_CHANGED:
                    value = mIsQualityChanged;
                    break;
                case VT_HOST:
                    value = mHost;
                    break;
                case VT_IP:
                    value = mIp;
                    break;
                case VT_TEST_DURATION:
                    value = mTestDuration;
                    break;
                case VT_BITRATE:
                    value = mBitrate;
                    break;
                case VT_MIME:
                    value = mMime;
                    break;
                case VT_VIDEO_HEIGHT:
                    value = mVideoHeight;
                    break;
                case VT_VIDEO_WIDTH:
                    value = mVideoWidth;
                    break;
                case VT_CODEC:
                    value = mCodec;
                    break;
                case VT_PROFILE:
                    value = mProfile;
                    break;
                case VT_LEVEL:
                    value = mLevel;
                    break;
                case VT_INITIAL_BUFFER_TIME:
                    // The stored value is scaled by 1000, so 2.5 is saved as 2500.0, and the unset
                    // default of -1 is saved as -1000.0.
                    value = mInitialBufferTime * 1000;
                    break;
                case VT_STALLING_RATIO:
                    value = mStallingRatio;
                    break;
                case VT_VIDEO_PLAY_DURATION:
                    // This uses the same scaling as the initial buffer time, so a play duration of
                    // 12.0 is saved as 12000.0.
                    value = mVideoPlayDuration * 1000;
                    break;
                case VT_VIDEO_RESOLUTION:
                    value = mVideoResolution;
                    break;
                case VT_VIDEO_CODE:
                    value = mVideoCode;
                    break;
                case VT_VIDEO_CODE_PROFILE:
                    value = mVideoCodeProfile;
                    break;
                case VT_BUFFERING_UPDATES:
                    value = mBufferingUpdatesEvents;
                    break;
                case VT_TIMEOUT_REASON:
                    value = mTimeoutReason;
                    break;
                case VT_REQUESTED_VIDEO_LENGTH:
                    value = mRequestedVideoLengthMillis;
                    break;
            }
            // getName returns the enum constant's name, so renaming a constant changes the key
            // that is written for it.
            CommonDbUtils.putValue(contentValues, key.getName(), value);
        }
        return contentValues;
    }

    @Override
    public String toString() {
        // Lists the fields one per line in declaration order. mTrafficEvents is cut to its first
        // 100 characters, so a 250-character value prints only characters 0 to 99. mTrafficEvents
        // must be non-null here because length() is called on it, while other null fields simply
        // print as null.
        return "\nVideoMeasurementResult{" +
                "\n  mInitialisationTime = " + mInitialisationTime +
                "\n  mTimeToFirstFrame = " + mTimeToFirstFrame +
                "\n  mBufferingTime = " + mBufferingTime +
                "\n  mBufferingCounter = " + mBufferingCounter +
                "\n  mSeekingTime = " + mSeekingTime +
                "\n  mSeekingCounter = " + mSeekingCounter +
                "\n  mEvents = '" + mEvents + '\'' +
                "\n  mTrafficEvents = '" + ((mTrafficEvents.length() > 100) ? mTrafficEvents.substring(0, 100) : mTrafficEvents) + '\'' +
                "\n  mBufferingUpdatesEvents = '" + mBufferingUpdatesEvents + '\'' +
                "\n  mPlatform = '" + mPlatform + '\'' +
                "\n  mInterface = '" + mInterface + '\'' +
                "\n  mResource = '" + mResource + '\'' +
                "\n  mDuration = " + mDuration +
                "\n  mIsNetworkChanged = " + mIsNetworkChanged +
                "\n  mIp = '" + mIp + '\'' +
                "\n  mHost = '" + mHost + '\'' +
                "\n  mTestDuration = '" + mTestDuration + '\'' +
                "\n  mBitrate = '" + mBitrate + '\'' +
                "\n  mMime = '" + mMime + '\'' +
                "\n  mVideoHeight = '" + mVideoHeight + '\'' +
                "\n  mVideoWidth = '" + mVideoWidth + '\'' +
                "\n  mCodec = '" + mCodec + '\'' +
                "\n  mProfile = '" + mProfile + '\'' +
                "\n  mLevel = '" + mLevel + '\'' +
                "\n  mInitialBufferTime = '" + mInitialBufferTime + '\'' +
                "\n  mStallingRatio = '" + mStallingRatio + '\'' +
                "\n  mVideoPlayDuration = '" + mVideoPlayDuration + '\'' +
                "\n  mVideoResolution = '" + mVideoResolution + '\'' +
                "\n  mVideoCode = '" + mVideoCode + '\'' +
                "\n  mVideoCodeProfile = '" + mVideoCodeProfile + '\'' +
                "\n  mTimeoutReason = '" + mTimeoutReason + '\'' +
                "\n  mRequestedVideoLengthMillis = '" + mRequestedVideoLengthMillis + '\'' +
                "\n  mIsQualityChanged = '" + mIsQualityChanged + '\'' +
                "\n  mRequestedQuality = '" + mRequestedQuality + '\'' +
                '}';
    }

    /**
     * Declaration order fixes the order in which fillContentValues writes keys. The Class argument
     * is what getType reports, and the int argument is what getVersionAdded reports. Constants
     * sharing a version value form consecutive groups of 18, 5 and 11.
     */
    public enum SaveableField implements DbField {
        VT_INITIALISATION_TIME(3025000, Integer.class),
        VT_TIME_TO_FIRST_FRAME(3025000, Integer.class),
        VT_BUFFERING_TIME(3025000, Integer.class),
        VT_BUFFERING_COUNTER(3025000, Integer.class),
        VT_SEEKING_TIME(3025000, Integer.class),
        VT_SEEKING_COUNTER(3025000, Integer.class),
        VT_EVENTS(3025000, String.class),
        VT_TRAFFIC(3025000, String.class),
        VT_PLATFORM_TESTED(3025000, String.class),
        VT_INTERFACE_USED(3025000, String.class),
        VT_RESOURCE_USED(3025000, String.class),
        VT_RESOURCE_DURATION(3025000, Integer.class),
        VT_NETWORK_CHANGED(3025000, Boolean.class),
        VT_REQUESTED_QUALITY(3025000, String.class),
        VT_QUALITY_CHANGED(3025000, Boolean.class),
        VT_HOST(3025000, String.class),
        VT_IP(3025000, String.class),
        VT_TEST_DURATION(3025000, Integer.class),
        VT_BITRATE(3026000, Integer.class),
        VT_MIME(3026000, String.class),
        VT_VIDEO_HEIGHT(3026000, Integer.class),
        VT_VIDEO_WIDTH(3026000, Integer.class),
        VT_CODEC(3026000, String.class),
        VT_PROFILE(3027000, Integer.class),
        VT_LEVEL(3027000, Integer.class),
        VT_INITIAL_BUFFER_TIME(3027000, Double.class),
        VT_STALLING_RATIO(3027000, Double.class),
        VT_VIDEO_PLAY_DURATION(3027000, Double.class),
        VT_VIDEO_RESOLUTION(3027000, Integer.class),
        VT_VIDEO_CODE(3027000, Integer.class),
        VT_VIDEO_CODE_PROFILE(3027000, Integer.class),
        VT_BUFFERING_UPDATES(3027000, String.class),
        VT_TIMEOUT_REASON(3027000, Integer.class),
        VT_REQUESTED_VIDEO_LENGTH(3027000, Integer.class);

        public final Class type;
        public final int version;

        /**
         * The version comes first in the argument list, ahead of the type, so new constants must
         * pass the int before the Class.
         */
        SaveableField(int version, Class type) {
            this.type = type;
            this.version = version;
        }

        @Override
        public String getName() {
            return name();
        }

        @Override
        public Class getType() {
            return type;
        }

        @Override
        public int getVersionAdded() {
            return version;
        }
    }

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        // Returns the fixed EMPTY constant, whatever the field values are.
        return ScheduleManagerEvents.EMPTY;
    }
}
