/*
 * Captures battery readings from the battery status intent and maps them to stored columns and a
 * schedule event. populateFromStatus fills each field, and every field stays null when no intent
 * is available. getScheduleManagerEvent turns level, status and plug source into a low or okay
 * event, and fillContentValues writes each field under its SaveableField column name.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;

import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.measurements.base.CurrentBatteryStatus;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

public class BatteryMeasurementResult implements Saveable {
    public Integer level;
    public Integer scale;
    public Integer health;
    public Integer plugged;
    public Integer status;
    public String technology;
    public Integer temperature;
    public Integer voltage;
    public Boolean present;

    /**
     * The intent is fetched separately for each of the nine fields. A missing extra falls back to
     * -1 (true for present), and a null intent gives null.
     */
    public void populateFromStatus(CurrentBatteryStatus currentBatteryStatus) {
        Intent levelIntent = currentBatteryStatus.getBatteryStatusIntent();
        // Example: an intent with level 57 and scale 100 gives level 57 and scale 100. No
        // percentage is computed here.
        level = levelIntent != null
                ?
                levelIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                :
                null;
        Intent scaleIntent = currentBatteryStatus.getBatteryStatusIntent();
        scale = scaleIntent != null
                ?
                scaleIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                :
                null;
        Intent healthIntent = currentBatteryStatus.getBatteryStatusIntent();
        health = healthIntent !=
                null
                ?
                healthIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)
                :
                null;
        Intent pluggedIntent = currentBatteryStatus.getBatteryStatusIntent();
        plugged = pluggedIntent != null
                ?
                pluggedIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
                :
                null;
        Intent statusIntent = currentBatteryStatus.getBatteryStatusIntent();
        status = statusIntent != null
                ?
                statusIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                :
                null;
        Intent technologyIntent = currentBatteryStatus.getBatteryStatusIntent();
        // Technology uses getStringExtra, so a missing extra gives null rather than -1.
        technology = technologyIntent != null
                ?
                technologyIntent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)
                :
                null;
        Intent temperatureIntent = currentBatteryStatus.getBatteryStatusIntent();
        temperature = temperatureIntent != null
                ?
                temperatureIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)
                :
                null;
        Intent voltageIntent = currentBatteryStatus.getBatteryStatusIntent();
        voltage = voltageIntent != null
                ?
                voltageIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1)
                :
                null;
        Intent presentIntent = currentBatteryStatus.getBatteryStatusIntent();
        // present defaults to true when the extra is missing, unlike the integer fields, which
        // default to -1.
        present = presentIntent !=
                null ? presentIntent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true)
                :
                null;
    }

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        // Without a battery status intent level, status and plugged are null, and no event is
        // given. Low means level is at most 15 and neither status nor plug source shows charging.
        // Example: level 12, discharging, plugged 0 gives BATTERY_LOW; with USB plugged it gives
        // BATTERY_OKAY. The 15 is compared against raw level, not level divided by scale.
        if (level == null || status == null || plugged == null) {
            return ScheduleManagerEvents.EMPTY;
        }
        boolean batteryLow = false;
        if (level <= 15) {
            boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;
            if (!charging) {
                boolean usbCharging = plugged == BatteryManager.BATTERY_PLUGGED_USB;
                boolean acCharging = plugged == BatteryManager.BATTERY_PLUGGED_AC;
                DeviceApi.getInstance();
                // Wireless charging counts only on API 17 and above, checked against the running
                // SDK level.
                boolean wirelessCharging =
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                                plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
                boolean isCharging = usbCharging || acCharging || wirelessCharging;
                if (!isCharging) {
                    batteryLow = true;
                }
            }
        }
        if (batteryLow) {
            return ScheduleManagerEvents.BATTERY_LOW;
        }
        return ScheduleManagerEvents.BATTERY_OKAY;
    }

    @Override
    public ContentValues fillContentValues(ContentValues aggregatedResultContentValues) {
        // putValue is called for every column, including those whose field is still null.
        for (SaveableField field : SaveableField.values()) {
            String key = field.getName();
            Object value = null;
            switch (field) {
                case BT_LEVEL:
                    value = level;
                    break;
                case BT_SCALE:
                    value = scale;
                    break;
                case BT_HEALTH:
                    value = health;
                    break;
                case BT_PLUGGED:
                    value = plugged;
                    break;
                case BT_STATUS:
                    value = status;
                    break;
                case BT_TECH:
                    value = technology;
                    break;
                case BT_TEMP:
                    value = temperature;
                    break;
                case BT_VOLT:
                    value = voltage;
                    break;
                case BT_PRESENT:
                    value = present;
                    break;
            }
            CommonDbUtils.putValue(aggregatedResultContentValues, key, value);
        }
        return aggregatedResultContentValues;
    }

    /**
     * All nine columns share version 3000000, and each constant name is the key that
     * fillContentValues writes.
     */
    public enum SaveableField implements DbField {
        BT_LEVEL(3000000, Integer.class),
        BT_SCALE(3000000, Integer.class),
        BT_HEALTH(3000000, Integer.class),
        BT_PLUGGED(3000000, Integer.class),
        BT_STATUS(3000000, Integer.class),
        BT_TECH(3000000, String.class),
        BT_TEMP(3000000, Integer.class),
        BT_VOLT(3000000, Integer.class),
        BT_PRESENT(3000000, Boolean.class);

        public final Class type;
        public final int version;

        SaveableField(int version, Class classType) {
            type = classType;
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
