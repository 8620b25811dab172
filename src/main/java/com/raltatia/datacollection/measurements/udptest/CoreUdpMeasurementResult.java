/*
 * Merges several saveable results into one row tagged with the name "udptest", keeping at most one
 * result per concrete class.
 */
package com.raltatia.datacollection.measurements.udptest;

import android.content.ContentValues;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;

import java.util.HashMap;

public class CoreUdpMeasurementResult implements Saveable {
    public final HashMap<Class, Saveable> saveables;

    public CoreUdpMeasurementResult(Builder builder) {
        String name = builder.label;
        // This is the builder's own map object, so results added to the builder later also appear
        // here.
        this.saveables = builder.saveables;
    }

    @Override
    public ContentValues fillContentValues(ContentValues values) {
        // This is written first, so a contained result that also writes "name" replaces it.
        // Results are filled in HashMap order, so a key written by two results ends with either
        // value.
        values.put("name", "udptest");

        for (Saveable saveable : saveables.values()) {
            saveable.fillContentValues(values);
        }

        return values;
    }

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        return ScheduleManagerEvents.EMPTY;
    }

    public static class Builder {
        public final HashMap<Class, Saveable> saveables = new HashMap<>();
        public String label;

        public CoreUdpMeasurementResult.Builder addResult(Saveable result) {
            if (result != null) {
                // A null result is skipped, and a later result of the same class replaces the
                // earlier one.
                saveables.put(result.getClass(), result);
            }

            return this;
        }
    }
}
