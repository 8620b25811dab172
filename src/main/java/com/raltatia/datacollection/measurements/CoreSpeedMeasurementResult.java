/*
 * Merges several Saveable results into one database row. It keeps at most one result per runtime
 * class and writes a "name" column first. Builder collects the parts, and the constructor takes
 * over its map as it is.
 */
package com.raltatia.datacollection.measurements;

import android.content.ContentValues;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;

import java.util.HashMap;

public class CoreSpeedMeasurementResult implements Saveable {
    public final HashMap<Class, Saveable> saveables;
    private final String machineName;

    public CoreSpeedMeasurementResult(Builder builder) {
        machineName = builder.label;
        saveables = builder.saveables;
    }

    @Override
    public ContentValues fillContentValues(ContentValues contentValues) {
        // name is written before the parts, so any part that also writes "name" overwrites it. A
        // null label is stored as "test".
        contentValues.put("name", machineName != null ? machineName : "test");
        for (Saveable saveable : saveables.values()) {
            saveable.fillContentValues(contentValues);
        }

        return contentValues;
    }

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        return ScheduleManagerEvents.EMPTY;
    }

    public static class Builder {
        public final HashMap<Class, Saveable> saveables = new HashMap<>();
        public String label;

        public Builder addSaveable(Saveable saveable) {
            if (saveable != null) {
                // Keying by runtime class means a second result of the same class replaces the
                // first. A null argument is ignored.
                saveables.put(saveable.getClass(), saveable);
            }

            return this;
        }
    }
}
