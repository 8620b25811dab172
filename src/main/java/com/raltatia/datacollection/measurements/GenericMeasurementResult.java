/*
 * A named result holding sub-results keyed by class, written into one ContentValues row with the
 * name first and then each sub-result's fields.
 */
package com.raltatia.datacollection.measurements;

import android.content.ContentValues;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;

import java.util.HashMap;

public class GenericMeasurementResult implements Saveable {

    public String name = "";

    /**
     * Not final and public, so callers such as VideoCompletionListener add entries to it directly.
     */
    public HashMap<Class, Saveable> subResults;

    /**
     * The builder's map object itself is kept, so later changes through either reference show in
     * both.
     */
    public GenericMeasurementResult(Builder builder) {
        name = builder.name;
        subResults = builder.subResults;
    }

    @Override
    public ContentValues fillContentValues(ContentValues contentValues) {
        contentValues.put("name", name);
        for (Saveable subResult : subResults.values()) {
            subResult.fillContentValues(contentValues);
        }
        return contentValues;
    }

    public static class Builder {

        public String name;

        public final HashMap<Class, Saveable> subResults
                = new HashMap<>();
    }

    /**
     * Gives an empty map and a name of "", so fillContentValues writes only the name.
     */
    public GenericMeasurementResult() {
        subResults = new HashMap<>();
    }

    public Saveable getSubResult(Class clazz) {
        // Returns null when no sub-result of that exact class was stored.
        return subResults.get(clazz);
    }

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        return ScheduleManagerEvents.EMPTY;
    }
}
