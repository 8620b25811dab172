/*
 * Turns the intensive-data-transfer receiver's current mode into an on or off schedule event.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.datacollection.schedules.monitors.IntensiveDataTransferReceiver;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;

/**
 * Nothing is stored. The event reflects the receiver's mode when getScheduleManagerEvent is
 * called, not when the measurement was performed.
 */
public class IntensiveDataTransferMeasurementResult implements Saveable {
    public IntensiveDataTransferMeasurementResult() {
    }


    @Override
    public ContentValues fillContentValues(ContentValues contentValues) {
        // Returns null instead of the passed ContentValues, so code saving this result receives no
        // values back.
        return null;
    }


    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        ScheduleManagerEvents event;
        // The receiver singleton is queried on every call; two calls can return different events
        // if the mode changes between them.
        if (IntensiveDataTransferReceiver.getInstance().isInIntensiveDataTransferMode()) {
            event = ScheduleManagerEvents.INTENSIVE_DATA_TRANSFER_ON;
        } else {
            event = ScheduleManagerEvents.INTENSIVE_DATA_TRANSFER_OFF;

        }

        return event;
    }
}
