/*
 * Holds three eSIM readings and copies them into a ContentValues row, with one entry per
 * SaveableField constant keyed by that constant's name. Through the DbField interface, each
 * constant also reports its Java type and the version number returned as the version added.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

import java.io.Serializable;

public class EsimMeasurementResult implements Saveable, Serializable {
    /**
     * Boxed so it can stay null when nothing was read; fillContentValues hands the null to
     * CommonDbUtils.putValue as is.
     */
    public Boolean esimEnabled;

    public Integer esimCardIdForDefaultEuicc;

    public String esimOsVersion;

    public EsimMeasurementResult() {

    }

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        // No schedule event is tied to this result.
        return null;
    }

    @Override
    public ContentValues fillContentValues(ContentValues cv) {
        // Loops over every SaveableField constant, so each column gets exactly one putValue call;
        // a constant without a case here falls to the default branch and is written with a null
        // value.
        for (SaveableField field : SaveableField.values()) {
            Object value = null;
            switch (field) {
                case IS_ESIM_ENABLED:
                    value = esimEnabled;
                    break;
                case ESIM_OS_VERSION:
                    value = esimOsVersion;
                    break;
                case ESIM_CARD_ID_FOR_DEFAULT_EUICC:
                    value = esimCardIdForDefaultEuicc;
                    break;
                default:
                    break;
            }
            CommonDbUtils.putValue(cv, field.getName(), value);
        }

        return cv;
    }


    /**
     * Column names come from name(), so renaming a constant renames its stored column.
     */
    public enum SaveableField implements DbField {

        IS_ESIM_ENABLED(3037000, Boolean.class),
        ESIM_OS_VERSION(3037000, String.class),
        ESIM_CARD_ID_FOR_DEFAULT_EUICC(3054000, Integer.class);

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
