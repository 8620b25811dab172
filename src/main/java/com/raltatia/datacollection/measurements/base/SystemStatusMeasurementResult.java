/*
 * Holds five nullable system status values and writes each one to its own column.
 * fillContentValues loops over every SaveableField and copies the matching field, passing null
 * through when a value was not available. It is Serializable, so a filled instance can be
 * serialised whole.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

import java.io.Serializable;

public class SystemStatusMeasurementResult implements Saveable, Serializable {

    public Boolean foregroundAppProcess;
    public Boolean isDeviceIdle;
    public Boolean isPowerSaveMode;

    public Boolean isAppInactive;
    public Integer appStandbyBucket;

    @Override
    public ContentValues fillContentValues(ContentValues contentValues) {
        // Every constant gets a putValue call, so a null value still produces an entry for that
        // column.
        for (SaveableField saveableField : SaveableField.values()) {
            final String name = saveableField.getName();
            Object valueToInsert = null;
            switch (saveableField) {
                case FOREGROUND_APP_PROCESS:
                    valueToInsert = foregroundAppProcess;
                    break;
                case IS_DEVICE_IDLE:
                    valueToInsert = isDeviceIdle;
                    break;
                case IS_POWER_SAVE_MODE:
                    valueToInsert = isPowerSaveMode;
                    break;

                case IS_APP_INACTIVE:
                    valueToInsert = isAppInactive;
                    break;
                case APP_STANDBY_BUCKET:
                    valueToInsert = appStandbyBucket;
                    break;
            }
            CommonDbUtils.putValue(contentValues, name, valueToInsert);
        }
        return contentValues;
    }

    /**
     * The constants are not in version order, for example APP_STANDBY_BUCKET (3036000) comes after
     * IS_APP_INACTIVE (3050000). Each constant's name() is also its column name.
     */
    public enum SaveableField implements DbField {
        FOREGROUND_APP_PROCESS(3035000, Boolean.class),
            IS_DEVICE_IDLE(3035000, Boolean.class),
            IS_POWER_SAVE_MODE(3035000, Boolean.class),

            IS_APP_INACTIVE(3050000, Boolean.class),
            APP_STANDBY_BUCKET(3036000, Integer.class)
        ;
        public final Class type;
        public final int version;

        SaveableField(int appVersion, Class type) {
            this.type = type;
            this.version = appVersion;
        }

        @Override
        public String getName() {
            return name();
        }

        @Override
        public int getVersionAdded() {
            return version;
        }

        @Override
        public Class getType() {
            return type;
        }
    }

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        // Returns null here instead of a schedule event.
        return null;
    }
}
