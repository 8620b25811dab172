/*
 * Lists video measurement states as enum constants. Their ordinal values follow this declaration
 * order, so inserting a constant shifts every later ordinal.
 */
package com.raltatia.sdk.current.common.measurements.videotest;

public enum VideoMeasurementStatus {

    GETTING_INFORMATION,
    PLAYER_PREPARING,
    PLAYER_READY,
    FINISHED,
    STARTED,
    PAUSED,
    STOPPED,
    START_BUFFERING,
    STOP_BUFFERING,
    SEEK_START,
    SEEK_END,
    ERROR,
    CANCELLED,
    INTENTIONAL_INTERRUPTED,
    UNKNOWN,

    CUSTOM;

}
