/*
 * Carries one in-call flag and turns it into a schedule event: null gives EMPTY, true gives
 * CALL_STARTED, and false gives CALL_ENDED.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;

public class CallInOutMeasurementResult implements Saveable {

    public Boolean inCall;

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        if (inCall == null) {
            return ScheduleManagerEvents.EMPTY;
        }
        return inCall ? ScheduleManagerEvents.CALL_STARTED : ScheduleManagerEvents.CALL_ENDED;
    }

    @Override
    public ContentValues fillContentValues(ContentValues aggregatedResultContentValues) {
        // Adds no columns and returns the passed values unchanged.
        return aggregatedResultContentValues;
    }

    @Override
    public String toString() {
        // super.toString() adds Object's identity string, so separate instances can be told apart
        // in the output.
        return "CallInOutMeasurementResult{" +
                "Reference: " + super.toString() + " " +
                ",mInCall=" + inCall +
                '}';
    }
}
