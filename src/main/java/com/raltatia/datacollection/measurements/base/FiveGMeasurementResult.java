/*
 * Wraps the extractor chosen by the measurement and writes its JSON string into the single
 * EXPERIMENTAL column of a ContentValues row. The extractor is transient, so an instance restored
 * by Java deserialization has it null and cannot fill values until it is set again.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.sdk.current.common.measurements.base.FiveGFieldExtractor;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

import java.io.Serializable;

public class FiveGMeasurementResult implements Saveable, Serializable {

    /**
     * This field is not part of the serialized form, and fillContentValues needs it to be non-null.
     */
    public transient FiveGFieldExtractor extractor;

    public FiveGMeasurementResult(FiveGFieldExtractor extractor) {
        this.extractor = extractor;
    }

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        // No schedule event is tied to this result.
        return null;
    }

    @Override
    public ContentValues fillContentValues(ContentValues cv) {
        // EXPERIMENTAL is the only constant, so the loop makes a single putValue call carrying the
        // extractor's JSON string.
        for (SaveableField field : SaveableField.values()) {
            Object value = null;
            switch (field) {
                case EXPERIMENTAL:
                    value = extractor.toJsonString();
                    break;
                default:
                    break;
            }
            CommonDbUtils.putValue(cv, field.getName(), value);
        }

        return cv;
    }
    public enum SaveableField implements DbField {

        /**
         * The stored column name is the constant name, and getVersionAdded reports the number
         * given here.
         */
        EXPERIMENTAL(3042000, String.class);

        public final int version;
        public final Class type;

        SaveableField(int version, Class aClass) {

            type = aClass;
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
}
