/*
 * Records the state of four permissions as a saveable row, reading each one when fillContentValues
 * runs instead of keeping it in fields. fillContentValues walks every SaveableField in declaration
 * order, gets its value from getTypedFieldValue, and writes it under the constant's name through
 * CommonDbUtils.putValue. Coarse location, fine location and phone state are checked through the
 * shared PermissionsManager's permissionChecker, while background location uses a separate check
 * on the manager. The result raises no scheduler event.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

public class PermissionMeasurementResult implements Saveable {

    @Override
    public ContentValues fillContentValues(ContentValues contentValues) {
        for (SaveableField field : SaveableField.values()) {
            // Each call queries the permissions again, so two fills of the same object can differ
            // if a grant changed between them.
            CommonDbUtils.putValue(contentValues, field.getName(), getTypedFieldValue(field));
        }

        return contentValues;
    }

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        return ScheduleManagerEvents.EMPTY;
    }

    private Object getTypedFieldValue(DbField rawField) {
        // The cast holds only for SaveableField constants; any other DbField would throw
        // ClassCastException.
        SaveableField field = (SaveableField) rawField;

        PermissionsManager permissionsManager = PermissionsManager.SingletonHolder.INSTANCE;
        Object typedFieldValue;
        switch (field) {
            case PM_ACCESS_COARSE_LOCATION:
                typedFieldValue = permissionsManager.permissionChecker.checkPermission("android.permission.ACCESS_COARSE_LOCATION");
                break;
            case PM_ACCESS_FINE_LOCATION:
                typedFieldValue = permissionsManager.permissionChecker.checkPermission("android.permission.ACCESS_FINE_LOCATION");
                break;
            case PM_ACCESS_BACKGROUND_LOCATION:
                // Background location is read through a method of its own on the manager instead
                // of the generic permission-string check.
                typedFieldValue = PermissionsManager.SingletonHolder.INSTANCE.checkBackgroundLocation();
                break;
            case PM_READ_PHONE_STATE:
                typedFieldValue = permissionsManager.permissionChecker.checkPermission("android.permission.READ_PHONE_STATE");
                break;
            // None of the four current constants reaches this branch; a constant added without a
            // case here is saved as null.
            default:
                typedFieldValue = null;
        }
        return typedFieldValue;
    }

    /**
     * Each constant's name is the column key, paired with its value class and the version value
     * that getVersionAdded reports.
     */
    public enum SaveableField implements DbField {

        PM_ACCESS_COARSE_LOCATION(3015000, Integer.class),
        PM_ACCESS_FINE_LOCATION(3015000, Integer.class),
        PM_ACCESS_BACKGROUND_LOCATION(3043000, Integer.class),
        PM_READ_PHONE_STATE(3015000, Integer.class),
        ;

        public final int version;
        public final Class type;

        SaveableField(int version, Class type) {
            this.version = version;
            this.type = type;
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
