/*
 * Combines several Saveable results into one row. fillContentValues puts the name, then asks each
 * held Saveable to add its own fields to the same ContentValues. The result raises no schedule
 * event.
 */
package com.raltatia.datacollection.measurements;

import android.content.ContentValues;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;

import java.util.HashMap;

public class CoreReportMeasurementResult implements Saveable {

    public final HashMap<Class, Saveable> saveables;
    public String name = "";

    public CoreReportMeasurementResult(final Builder builder) {
        // Builder.name is null unless set, so it replaces the empty default. The map is shared
        // with the builder, not copied.
        name = builder.name;
        saveables = builder.saveables;
    }

    @Override
    public ContentValues fillContentValues(final ContentValues cv) {
        cv.put("name", name);

        // HashMap iteration order is unspecified, so when two saveables write the same key, which
        // value wins is not fixed.
        for (final Saveable saveable : saveables.values()) {
            saveable.fillContentValues(cv);
        }
        return cv;
    }

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        return ScheduleManagerEvents.EMPTY;
    }


    public static class Builder {
        public String name;
        public final HashMap<Class, Saveable> saveables;

        public Builder() {
            saveables = new HashMap<>();
        }
    }
}
