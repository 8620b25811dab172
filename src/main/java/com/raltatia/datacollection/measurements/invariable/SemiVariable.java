/*
 * Gathers version and configuration values and writes them into a ContentValues, keyed by the
 * SaveableField constant names. putAllValues walks every constant and asks getFieldValue for its
 * value, reading the app context, DeviceApi and ConfigManager at call time.
 */
package com.raltatia.datacollection.measurements.invariable;

import android.content.ContentValues;
import android.os.Build;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.utils.Utils;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

/**
 * values that rarely change (app version, os version, etc)
 */

public class SemiVariable {

    /**
     * Fills and returns the same ContentValues object it was given, one entry per SaveableField
     * constant, in declaration order.
     */
    public static ContentValues putAllValues(ContentValues contentValues) {
        for (SaveableField field : SaveableField.values()) {
            CommonDbUtils.putValue(contentValues, field.getName(), getFieldValue(field));
        }
        return contentValues;
    }

    /**
     * The cast means any DbField other than a SaveableField throws ClassCastException. The values
     * come back as mixed Java types, not converted to each constant's declared type.
     */
    public static Object getFieldValue(DbField field) {
        switch ((SaveableField) field) {
            case APP_VRS_CODE:
                return Utils.getAppVersionCode(RaltaTiaNdcSdk.appContext);
            case DC_VRS_CODE:
                // A fixed string, so it changes only when this line is edited.
                return "77.5.4";
            case ANDROID_VRS:
                try {
                    return Build.VERSION.RELEASE;
                } catch (Exception ignored) {
                    return null;
                }
            case ANDROID_SDK:
                return DeviceApi.getInstance().getSdkInt();
            case DB_VRS_CODE:
                return 3076000;
            case CLIENT_VRS_CODE:
                return Utils.getAppVersionCode(RaltaTiaNdcSdk.appContext);
            case COHORT_ID:
                return ConfigManager.getInstance().config.getCohortId();
            case REPORT_CONFIG_REVISION:
                return ConfigManager.getInstance().config.getReportConfigRevision();
            case REPORT_CONFIG_ID:
                return ConfigManager.getInstance().config.getReportConfigId();
            case CONFIG_HASH:
                return ConfigManager.getInstance().config.getConfigHash();
            // All ten constants have cases, so a null here only comes from a constant added
            // without a matching case.
            default:
                return null;
        }
    }

    public enum SaveableField implements DbField {
        APP_VRS_CODE(3000000, String.class),
        DC_VRS_CODE(3000000, String.class),
        DB_VRS_CODE(3003000, String.class),
        ANDROID_VRS(3000000, String.class),
        ANDROID_SDK(3000000, Integer.class),
        CLIENT_VRS_CODE(3029000, Integer.class),
        COHORT_ID(3030000, String.class),
        REPORT_CONFIG_REVISION(3031000, Integer.class),
        REPORT_CONFIG_ID(3031000, Integer.class),
        CONFIG_HASH(3039000, String.class);

        public final Class type;
        public final int version;

        SaveableField(int version, Class type) {
            this.type = type;
            this.version = version;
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
}
