/*
 * Holds a public IP string and a local IP string and writes them as two text columns. The public
 * fields are filled from outside this class. fillContentValues iterates both SaveableField
 * constants and copies each string as it stands, null included. No scheduler event is raised.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

public class PublicIpMeasurementResult implements Saveable {
    /**
     * Either field may still be null when the row is filled; the null goes to putValue unchanged.
     */
    public String publicIp;
    public String localIps;

    @Override
    public ContentValues fillContentValues(ContentValues contentValues) {
        // Iteration follows declaration order, so PUBLIC_IP is written before LOCAL_IPS.
        for (SaveableField field : PublicIpMeasurementResult.SaveableField.values()) {
            CommonDbUtils.putValue(contentValues, field.getName(), getTypedFieldValue(field));
        }
        return contentValues;
    }

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        return ScheduleManagerEvents.EMPTY;
    }

    private Object getTypedFieldValue(PublicIpMeasurementResult.SaveableField field) {
        switch (field) {
            case PUBLIC_IP:
                return publicIp;
            case LOCAL_IPS:
                return localIps;
        }
        // Reached only by a constant added without a case, which then saves as null.
        return null;
    }

    public enum SaveableField implements DbField {

        PUBLIC_IP(3006000, String.class),
        LOCAL_IPS(3070000, String.class),
        ;

        public final int version;
        public final Class type;

        SaveableField(final int version, final Class type) {
            this.type = type;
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
