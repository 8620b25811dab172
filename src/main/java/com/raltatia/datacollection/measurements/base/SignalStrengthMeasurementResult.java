/*
 * Holds the latest SignalStrength snapshot and turns it into database column values.
 * SignalStrengthUpdateTask.call sets networkType, signalStrength and signalTime together, and
 * fillContentValues later reads them, writing one value per SaveableField in declaration order.
 * The LTE readings come through invokeFirstAvailable, which tries several getter names by
 * reflection. They are read only when the recorded network type is LTE. The constructor builds the
 * ConnectionInfo that the update task uses to look up the network type.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.telephony.ConnectionInfo;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

import java.lang.reflect.InvocationTargetException;
import java.sql.Time;
import java.util.concurrent.ExecutorService;

/**
 * Represents the result of the Signal Strength measurement.
 *
 */
public class SignalStrengthMeasurementResult implements Saveable {

    public final Object lock = new Object();
    public ExecutorService executor;
    /**
     * Read by SignalStrengthUpdateTask to get the network type at each update; it is created in
     * the constructor.
     */
    public ConnectionInfo connectionInfo;
    /**
     * Compared with NETWORK_TYPE_LTE to decide whether the four LTE fields are read. It stays 0
     * until an update task has run, and until then those columns are written as null.
     */
    public int networkType;
    /**
     * When this is null, fillContentValues writes null for every field, the string and time
     * columns included.
     */
    public SignalStrength signalStrength;
    /**
     * Wall-clock milliseconds from System.currentTimeMillis at the last update.
     */
    public long signalTime;

    public SignalStrengthMeasurementResult() {
        // RaltaTiaNdcSdk.appContext is read here, so it must already be set when a result is
        // constructed.
        connectionInfo = new ConnectionInfo(RaltaTiaNdcSdk.appContext, PermissionsManager.getInstance(),
                DeviceApi.getInstance());

    }

    /**
     * Writes the current result of the signal strength measurement into the given values.
     *
     */
    @Override
    public ContentValues fillContentValues(ContentValues contentValues) {
        for(SaveableField field : SaveableField.values()) {
            String fieldName = field.getName();
            // Starts as null, so any field not matched below is written as null.
            Object fieldValue = null;

            SignalStrength signalStrength = this.signalStrength;
            // A missing snapshot skips the switch entirely, so every column of the row gets null.
            if (signalStrength != null) {
                switch (field) {
                    case CDMA_DBM:
                        fieldValue = signalStrength.getCdmaDbm();
                        break;

                    case CDMA_ECIO:
                        fieldValue = signalStrength.getCdmaEcio();
                        break;

                    case EVDO_DBM:
                        fieldValue = signalStrength.getEvdoDbm();
                        break;

                    case EVDO_ECIO:
                        fieldValue = signalStrength.getEvdoEcio();
                        break;

                    case EVDO_SNR:
                        fieldValue = signalStrength.getEvdoSnr();
                        break;

                    case GSM_BIT_ERROR_RATE:
                        fieldValue = signalStrength.getGsmBitErrorRate();
                        break;

                    case GSM_SIGNAL_STRENGTH:
                        fieldValue = signalStrength.getGsmSignalStrength();
                        break;

                    case LTE_RSRP: {
                        // On a non-LTE network the RSRP column stays null. On LTE, if getLteRsrp
                        // is absent but getHtcLteRsrp exists, the second getter's value is stored.
                        if (networkType == TelephonyManager.NETWORK_TYPE_LTE)
                        fieldValue = invokeFirstAvailable(
                                new String[]{"getLteRsrp", "getHtcLteRsrp", "getLteRSRP"},
                                this.signalStrength,
                                null
                        );

                        break;
                    }

                    case LTE_RSRQ:
                        if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
                            fieldValue = invokeFirstAvailable(
                                    new String[]{"getLteRsrq", "getHtcLteRsrq", "getLteRSRQ"},
                                    this.signalStrength,
                                    null
                            );
                        }

                        break;

                    case LTE_RSSNR:
                        if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
                            fieldValue = invokeFirstAvailable(
                                    new String[]{"getLteRssnr", "getLteSnr", "getLteRSSNR"},
                                    this.signalStrength,
                                    null
                            );
                        }

                        break;

                    case LTE_CQI:
                        if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
                            fieldValue = invokeFirstAvailable(
                                    new String[]{"getLteCqi", "getltecqi"},
                                    this.signalStrength,
                                    null
                            );
                        }

                        break;

                    case SIGNAL_STRENGTH_STRING:
                        signalStrength = this.signalStrength;
                        fieldValue = signalStrength != null ? signalStrength.toString() : "";
                        break;

                    case SIGNAL_STRENGTH_TIME:
                        // The raw long of milliseconds is stored here, although the column type is
                        // declared as Time.
                        fieldValue = this.signalTime;
                        break;

                    default:
                        break;
                }
            }

            CommonDbUtils.putValue(contentValues, fieldName, fieldValue);
        }

        return contentValues;
    }

    /**
     * Calls the first of the given getters that exists on SignalStrength; null if none of them works.
     */
    public final Integer invokeFirstAvailable(String[] methodNames, Object target, Integer defaultValue) {
        // Names are tried in array order. The first that resolves and invokes without one of the
        // caught exceptions wins, so the later names act as fallbacks.
        for(String methodName : methodNames) {
            try {
                // Looks up a no-argument method by name on SignalStrength. A getter absent on this
                // platform build raises NoSuchMethodException, and the loop moves on to the next
                // name.
                Object value = Class.forName("android.telephony.SignalStrength").getMethod(methodName).invoke(target);
                return (Integer)value;
            } catch (NoSuchMethodException ignored) {
            } catch(IllegalAccessException ignored) {
            } catch(InvocationTargetException ignored) {
            } catch(ClassNotFoundException ignored) {
            } catch(NoClassDefFoundError ignored) {
            }
        }

        // Reached when every name failed, for example on a platform with none of these getters;
        // the caller then stores null.
        return null;
    }

    /**
     * Each constant is stored under its own name(). Its type is the column type, and version is
     * reported as getVersionAdded(). Declaration order is the order fillContentValues writes the
     * fields.
     */
    public enum SaveableField implements DbField {
        CDMA_DBM(3000000, Integer.class),
        CDMA_ECIO(3000000, Integer.class),
        EVDO_DBM(3000000, Integer.class),
        EVDO_ECIO(3000000, Integer.class),
        EVDO_SNR(3000000, Integer.class),
        GSM_BIT_ERROR_RATE(3000000, Integer.class),
        GSM_SIGNAL_STRENGTH(3000000, Integer.class),
        LTE_RSRP(3000000, Integer.class),
        LTE_RSRQ(3000000, Integer.class),
        LTE_RSSNR(3000000, Integer.class),
        LTE_CQI(3012000, Integer.class),
        SIGNAL_STRENGTH_STRING(3059000, String.class),
        SIGNAL_STRENGTH_TIME(3059000, Time.class);

        public final int version;

        public final Class type;

        SaveableField(int version, Class type) {

            this.type = type;
            this.version = version;
        }

        @Override
        public String getName() {
            // The constant name is the column name, so renaming a constant changes the stored
            // column.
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

    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        // No schedule event is raised for this result.
        return ScheduleManagerEvents.EMPTY;
    }
}
