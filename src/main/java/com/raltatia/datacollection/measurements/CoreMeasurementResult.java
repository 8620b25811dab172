/*
 * Describes the flat table row of a composite measurement: a name column plus the columns of every
 * sub result. getFieldNames gathers, for a schema move from oldVersion to newVersion, the strings
 * that CommonDbUtils.getUpgradeStatements returns for each sub result's field set.
 * getSelectColumns joins the same field sets into one comma-separated column list.
 * fillContentValues writes the name, then lets each stored sub result add its own values to a
 * shared ContentValues. Both column builders cover the same 28 field groups, one for each sub
 * measurement CoreMeasurement.populateMeasurements creates, though in different orders; the name
 * column appears only in the select list.
 */
package com.raltatia.datacollection.measurements;

import android.content.ContentValues;

import com.raltatia.datacollection.measurements.base.AppDataUsageMeasurementResult;
import com.raltatia.datacollection.measurements.base.BatteryMeasurementResult;
import com.raltatia.datacollection.measurements.base.CellInfoMeasurementResult;
import com.raltatia.datacollection.measurements.base.CurrentWifiMeasurementResult;
import com.raltatia.datacollection.measurements.base.DataUsageMeasurementResult;
import com.raltatia.datacollection.measurements.base.EsimMeasurementResult;
import com.raltatia.datacollection.measurements.base.FiveGMeasurementResult;
import com.raltatia.datacollection.measurements.base.HumidityMeasurementResult;
import com.raltatia.datacollection.measurements.base.LastPublicIpMeasurementResult;
import com.raltatia.datacollection.measurements.base.LightMeasurementResult;
import com.raltatia.datacollection.measurements.base.LocationMeasurementResult;
import com.raltatia.datacollection.measurements.base.NetworkCapabilitiesMeasurementResult;
import com.raltatia.datacollection.measurements.base.OrientationMeasurementResult;
import com.raltatia.datacollection.measurements.base.PermissionMeasurementResult;
import com.raltatia.datacollection.measurements.base.PressureMeasurementResult;
import com.raltatia.datacollection.measurements.base.ProximityMeasurementResult;
import com.raltatia.datacollection.measurements.base.ScreenMeasurementResult;
import com.raltatia.datacollection.measurements.base.ServiceStateMeasurementResult;
import com.raltatia.datacollection.measurements.base.SignalStrengthMeasurementResult;
import com.raltatia.datacollection.measurements.base.SignificantMotionMeasurementResult;
import com.raltatia.datacollection.measurements.base.StepOccurredMeasurementResult;
import com.raltatia.datacollection.measurements.base.SubscriptionMeasurementResult;
import com.raltatia.datacollection.measurements.base.SystemStatusMeasurementResult;
import com.raltatia.datacollection.measurements.base.TelephonyDisplayInfoMeasurementResult;
import com.raltatia.datacollection.measurements.base.TemperatureMeasurementResult;
import com.raltatia.datacollection.measurements.base.TimeMeasurementResult;
import com.raltatia.datacollection.measurements.base.WifiConnectedMeasurementResult;
import com.raltatia.datacollection.measurements.base.WifiOnOffMeasurementResult;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

import java.util.List;

/**
 * The sub results and name come from GenericMeasurementResult; this class adds the table's column
 * lists and its own way of filling a row.
 */
public class CoreMeasurementResult extends GenericMeasurementResult implements Saveable {
    /**
     * Despite the name, it returns whatever getUpgradeStatements produces for each field group, in
     * a fixed order starting with time. The list from this first call is extended in place with
     * addAll, so that call must return a mutable list. The name column is not part of this list.
     */
    public static List<String> getFieldNames(int oldVersion, int newVersion, String table) {
        List<String> columnDefinitions =
                CommonDbUtils.getUpgradeStatements(
                        oldVersion,
                        newVersion,
                        table,
                        TimeMeasurementResult.SaveableField.values()
                );

        // Location, screen and signal strength follow time, each taken from its result's
        // SaveableField values.
        List<String> locationDefs =
                CommonDbUtils.getUpgradeStatements(
                        oldVersion,
                        newVersion,
                        table,
                        LocationMeasurementResult.SaveableField.values()
                );
        // addAll appends each group's entries after the earlier ones, so the final order follows
        // the order of these blocks.
        columnDefinitions.addAll(locationDefs);

        List<String> screenDefs =
                CommonDbUtils.getUpgradeStatements(
                        oldVersion,
                        newVersion,
                        table,
                        ScreenMeasurementResult.SaveableField.values()
                );
        columnDefinitions.addAll(screenDefs);

        List<String> signalDefs =
                CommonDbUtils.getUpgradeStatements(
                        oldVersion,
                        newVersion,
                        table,
                        SignalStrengthMeasurementResult.SaveableField.values()
                );
        columnDefinitions.addAll(signalDefs);

        // Service state supplies its own strings through getColumnNamesFrom instead of a field
        // enum, so its columns are decided inside ServiceStateMeasurementResult.
        List<String> serviceDefs =
                ServiceStateMeasurementResult.getColumnNamesFrom(
                        oldVersion, newVersion, table);
        columnDefinitions.addAll(serviceDefs);

        // Pressure, light, humidity, temperature and proximity use their own enums, such as
        // PressureDbField and LightSaveableField, rather than SaveableField.
        List<String> pressureDefs =
                CommonDbUtils.getUpgradeStatements(
                        oldVersion,
                        newVersion,
                        table,
                        PressureMeasurementResult.PressureDbField.values()
                );
        columnDefinitions.addAll(pressureDefs);

        List<String> lightDefs =
                CommonDbUtils.getUpgradeStatements(
                        oldVersion,
                        newVersion,
                        table,
                        LightMeasurementResult.LightSaveableField.values()
                );
        columnDefinitions.addAll(lightDefs);

        // From here the order differs from getSelectColumns, where cell info comes right after
        // service state; the two lists share field groups but not positions.
        List<String> cellInfoDefs =
                CommonDbUtils.getUpgradeStatements(
                        oldVersion,
                        newVersion,
                        table,
                        CellInfoMeasurementResult.SaveableField.values()
                );
        columnDefinitions.addAll(cellInfoDefs);

        List<String> subscriptionDefs =
                CommonDbUtils.getUpgradeStatements(
                        oldVersion,
                        newVersion,
                        table,
                        SubscriptionMeasurementResult.SaveableField.values()
                );
        columnDefinitions.addAll(subscriptionDefs);

        List<String> currentWifiDefs =
                CommonDbUtils.getUpgradeStatements(
                        oldVersion,
                        newVersion,
                        table,
                        CurrentWifiMeasurementResult.SaveableField.values()
                );
        columnDefinitions.addAll(currentWifiDefs);

        List<String> connectedWifiDefs =
                CommonDbUtils.getUpgradeStatements(
                        oldVersion,
                        newVersion,
                        table,
                        WifiConnectedMeasurementResult.SaveableField.values()
                );
        columnDefinitions.addAll(connectedWifiDefs);

        List<String> wifiOnOffDefs =
                CommonDbUtils.getUpgradeStatements(
                        oldVersion,
                        newVersion,
                        table,
                        WifiOnOffMeasurementResult.SaveableField.values()
                );
        columnDefinitions.addAll(wifiOnOffDefs);

        // Orientation sits here between the wifi and humidity groups, whereas getSelectColumns
        // places it after step occurred.
        List<String> orientationDefs =
                CommonDbUtils.getUpgradeStatements(
                        oldVersion,
                        newVersion,
                        table,
                        OrientationMeasurementResult.SaveableField.values()
                );
        columnDefinitions.addAll(orientationDefs);

        List<String> humidityDefs =
                CommonDbUtils.getUpgradeStatements(
                        oldVersion,
                        newVersion,
                        table,
                        HumidityMeasurementResult.HumidityDbField.values()
                );
        columnDefinitions.addAll(humidityDefs);

        // Battery comes between humidity and temperature here, but after temperature in
        // getSelectColumns.
        List<String> batteryDefs =
                CommonDbUtils.getUpgradeStatements(
                        oldVersion,
                        newVersion,
                        table,
                        BatteryMeasurementResult.SaveableField.values()
                );
        columnDefinitions.addAll(batteryDefs);

        List<String> temperatureDefs =
                CommonDbUtils.getUpgradeStatements(
                        oldVersion,
                        newVersion,
                        table,
                        TemperatureMeasurementResult.TemperatureDbField.values()
                );
        columnDefinitions.addAll(temperatureDefs);

        List<String> stepOccurredDefs =
                CommonDbUtils.getUpgradeStatements(
                        oldVersion,
                        newVersion,
                        table,
                        StepOccurredMeasurementResult.SaveableField.values()
                );
        columnDefinitions.addAll(stepOccurredDefs);

        // Step occurred precedes significant motion here; getSelectColumns has them the other way
        // round.
        List<String> significantMotionDefs =
                CommonDbUtils.getUpgradeStatements(
                        oldVersion,
                        newVersion,
                        table,
                        SignificantMotionMeasurementResult.SaveableField.values()
                );
        columnDefinitions.addAll(significantMotionDefs);

        // From data usage to the end, both methods use the same order.
        List<String> dataUsageDefs =
                CommonDbUtils.getUpgradeStatements(
                        oldVersion,
                        newVersion,
                        table,
                        DataUsageMeasurementResult.SaveableField.values()
                );
        columnDefinitions.addAll(dataUsageDefs);

        List<String> permissionDefs =
                CommonDbUtils.getUpgradeStatements(
                        oldVersion,
                        newVersion,
                        table,
                        PermissionMeasurementResult.SaveableField.values()
                );
        columnDefinitions.addAll(permissionDefs);

        // App data usage has its own field group even though CoreMeasurement gives it the same
        // data-usage config as data usage.
        List<String> appDataUsageDefs =
                CommonDbUtils.getUpgradeStatements(
                        oldVersion,
                        newVersion,
                        table,
                        AppDataUsageMeasurementResult.SaveableField.values()
                );
        columnDefinitions.addAll(appDataUsageDefs);

        List<String> proximityDefs =
                CommonDbUtils.getUpgradeStatements(
                        oldVersion,
                        newVersion,
                        table,
                        ProximityMeasurementResult.ProximityDbField.values()
                );
        columnDefinitions.addAll(proximityDefs);

        List<String> systemStatusDefs =
                CommonDbUtils.getUpgradeStatements(
                        oldVersion,
                        newVersion,
                        table,
                        SystemStatusMeasurementResult.SaveableField.values()
                );
        columnDefinitions.addAll(systemStatusDefs);

        // The last five groups, eSIM through telephony display info, appear in the same order
        // here, in getSelectColumns and in populateMeasurements.
        List<String> esimDefs =
                CommonDbUtils.getUpgradeStatements(
                        oldVersion,
                        newVersion,
                        table,
                        EsimMeasurementResult.SaveableField.values()
                );
        columnDefinitions.addAll(esimDefs);

        List<String> networkCapabilitiesDefs =
                CommonDbUtils.getUpgradeStatements(
                        oldVersion,
                        newVersion,
                        table,
                        NetworkCapabilitiesMeasurementResult.SaveableField.values()
                );
        columnDefinitions.addAll(networkCapabilitiesDefs);

        List<String> fiveGDefs =
                CommonDbUtils.getUpgradeStatements(
                        oldVersion,
                        newVersion,
                        table,
                        FiveGMeasurementResult.SaveableField.values()
                );
        columnDefinitions.addAll(fiveGDefs);

        List<String> lastPublicIpDefs =
                CommonDbUtils.getUpgradeStatements(
                        oldVersion,
                        newVersion,
                        table,
                        LastPublicIpMeasurementResult.SaveableField.values()
                );
        columnDefinitions.addAll(lastPublicIpDefs);

        // Telephony display info is the 28th and last group.
        List<String> telephonyDisplayInfoDefs =
                CommonDbUtils.getUpgradeStatements(
                        oldVersion,
                        newVersion,
                        table,
                        TelephonyDisplayInfoMeasurementResult.SaveableField.values()
                );
        columnDefinitions.addAll(telephonyDisplayInfoDefs);

        return columnDefinitions;
    }

    /**
     * Builds the column list for reading the table as one string: name first, then the 28 field
     * groups, each formatted by buildColumnDefinitions except service state.
     */
    public static String getSelectColumns() {
        // NAME is wrapped in a one-element DbField array because buildColumnDefinitions takes an
        // array of fields.
        String basicFields = CommonDbUtils.buildColumnDefinitions(
                new DbField[]{GeneralDbFields.SaveableField.NAME}
        );
        // Time follows name directly, just as time is the first group in getFieldNames.
        String timeFields = CommonDbUtils.buildColumnDefinitions(
                TimeMeasurementResult.SaveableField.values()
        );
        String locationFields = CommonDbUtils.buildColumnDefinitions(
                LocationMeasurementResult.SaveableField.values()
        );
        String screenFields = CommonDbUtils.buildColumnDefinitions(
                ScreenMeasurementResult.SaveableField.values()
        );
        String signalFields = CommonDbUtils.buildColumnDefinitions(
                SignalStrengthMeasurementResult.SaveableField.values()
        );
        // Service state again supplies its own columns, here through getColumnNames.
        String serviceState = ServiceStateMeasurementResult.getColumnNames();

        String cellInfo = CommonDbUtils.buildColumnDefinitions(
                CellInfoMeasurementResult.SaveableField.values()
        );
        String subscriptionInfo = CommonDbUtils.buildColumnDefinitions(
                SubscriptionMeasurementResult.SaveableField.values()
        );
        String currentWifi = CommonDbUtils.buildColumnDefinitions(
                CurrentWifiMeasurementResult.SaveableField.values()
        );
        String connectedWifi = CommonDbUtils.buildColumnDefinitions(
                WifiConnectedMeasurementResult.SaveableField.values()
        );
        String wifiOnOff = CommonDbUtils.buildColumnDefinitions(
                WifiOnOffMeasurementResult.SaveableField.values()
        );

        // The sensor groups keep their own enum types here as well.
        String pressureColumns = CommonDbUtils.buildColumnDefinitions(
                PressureMeasurementResult.PressureDbField.values()
        );

        String lightColumns = CommonDbUtils.buildColumnDefinitions(
                LightMeasurementResult.LightSaveableField.values()
        );

        String humidityDef = CommonDbUtils.buildColumnDefinitions(
                HumidityMeasurementResult.HumidityDbField.values()
        );

        String temperatureDef = CommonDbUtils.buildColumnDefinitions(
                TemperatureMeasurementResult.TemperatureDbField.values()
        );

        String batteryDef = CommonDbUtils.buildColumnDefinitions(
                BatteryMeasurementResult.SaveableField.values()
        );

        String significantMotionColumns = CommonDbUtils.buildColumnDefinitions(
                SignificantMotionMeasurementResult.SaveableField.values()
        );

        String stepOccurredColumns = CommonDbUtils.buildColumnDefinitions(
                StepOccurredMeasurementResult.SaveableField.values()
        );

        String orientationColumns = CommonDbUtils.buildColumnDefinitions(
                OrientationMeasurementResult.SaveableField.values()
        );

        String dataUsageColumns = CommonDbUtils.buildColumnDefinitions(
                DataUsageMeasurementResult.SaveableField.values()
        );

        String permissionColumns = CommonDbUtils.buildColumnDefinitions(
                PermissionMeasurementResult.SaveableField.values()
        );

        String appDataUSageColumns = CommonDbUtils.buildColumnDefinitions(
                AppDataUsageMeasurementResult.SaveableField.values()
        );

        String proximityColumns = CommonDbUtils.buildColumnDefinitions(
                ProximityMeasurementResult.ProximityDbField.values()
        );

        String systemStatusColumns = CommonDbUtils.buildColumnDefinitions(
                SystemStatusMeasurementResult.SaveableField.values()
        );

        String esimColumns = CommonDbUtils.buildColumnDefinitions(
                EsimMeasurementResult.SaveableField.values()
        );

        String networkCapabilitiesColumns = CommonDbUtils.buildColumnDefinitions(
                NetworkCapabilitiesMeasurementResult.SaveableField.values()
        );

        String fiveGColumns = CommonDbUtils.buildColumnDefinitions(
                FiveGMeasurementResult.SaveableField.values()
        );

        String lastPublicIpDefs = CommonDbUtils.buildColumnDefinitions(
                LastPublicIpMeasurementResult.SaveableField.values()
        );

        String telephonyDisplayInfoDefs = CommonDbUtils.buildColumnDefinitions(
                TelephonyDisplayInfoMeasurementResult.SaveableField.values()
        );

        // Only the first join uses a comma and a space, the rest a bare comma; a space after a
        // comma does not change a column list. A group left out here or in getFieldNames gets no
        // column from these methods, so a new sub result needs both.
        return basicFields
                + ", " + timeFields
                + "," + locationFields
                + "," + screenFields
                + "," + signalFields
                + "," + serviceState
                + "," + cellInfo
                + "," + subscriptionInfo
                + "," + currentWifi
                + "," + connectedWifi
                + "," + wifiOnOff
                + "," + pressureColumns
                + "," + lightColumns
                + "," + humidityDef
                + "," + temperatureDef
                + "," + batteryDef
                + "," + significantMotionColumns
                + "," + stepOccurredColumns
                + "," + orientationColumns
                + "," + dataUsageColumns
                + "," + permissionColumns
                + "," + appDataUSageColumns
                + "," + proximityColumns
                + "," + systemStatusColumns
                + "," + esimColumns
                + "," + networkCapabilitiesColumns
                + "," + fiveGColumns
                + "," + lastPublicIpDefs
                + "," + telephonyDisplayInfoDefs;
    }

    /**
     * Writes name, then lets each sub result add its columns to the same container, which is
     * returned itself rather than copied. A key written by two sub results keeps the value written
     * last, in the map's iteration order.
     */
    @Override
    public ContentValues fillContentValues(ContentValues container) {
        container.put("name", name);

        // Sub results absent from the map, such as those createResult dropped as null, add no
        // columns.
        for (Saveable subResult : subResults.values()) {
            subResult.fillContentValues(container);
        }

        return container;
    }

    /**
     * Returns EMPTY whatever the result holds.
     */
    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        return ScheduleManagerEvents.EMPTY;
    }
}
