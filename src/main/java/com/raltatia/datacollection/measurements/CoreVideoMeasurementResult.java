/*
 * Holds a name plus one saved result per class and writes them all into a single ContentValues
 * row. The Builder collects sub-results; the constructor takes the builder's map itself rather
 * than a copy.
 */
package com.raltatia.datacollection.measurements;

import android.content.ContentValues;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;

import java.util.HashMap;

public class CoreVideoMeasurementResult implements Saveable {

    public String name = "";

    /**
     * Keyed by each sub-result's runtime class, so at most one sub-result of each class is kept.
     */
    public final HashMap<Class, Saveable> subResults;

    public CoreVideoMeasurementResult(Builder builder) {
        name = builder.name;
        subResults = builder.subResults;
    }

    @Override
    public ContentValues fillContentValues(ContentValues contentValues) {
        String logMessage = "putContentValues() called with: " +
                "contentValues = [" + contentValues + "]";

        // name is written first. A sub-result that also writes "name" overwrites it. HashMap order
        // is unspecified, so when two sub-results write the same key, which one wins is not fixed.
        contentValues.put("name", name);
        for (Saveable subResult : subResults.values()) {
            subResult.fillContentValues(contentValues);
        }

        return contentValues;
    }

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        return ScheduleManagerEvents.EMPTY;
    }

    public static class Builder {

        public String name;

        public final HashMap<Class, Saveable> subResults = new HashMap<>();

        /**
         * Null values are ignored. A second sub-result of the same class replaces the first.
         * Returns itself for chaining.
         */
        public Builder addSubResult(Saveable subResult) {
            if (subResult != null) {
                subResults.put(subResult.getClass(), subResult);
            }
            return this;
        }
    }
}
