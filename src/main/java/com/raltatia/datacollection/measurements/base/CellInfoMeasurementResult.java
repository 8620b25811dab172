/*
 * Takes one snapshot of the device's telephony state and exposes it as a saveable row of named
 * columns. The constructor does all the reading at creation time. It pulls values from the
 * TelephonyManager, checking permissions and the SDK level before each call that needs them, and
 * reads two system settings through the SDK's shared app context. It then sorts the legacy cell
 * location into CDMA or GSM. When the row is written, fillContentValues walks the SaveableField
 * constants in order and asks getFieldValue for each one, which returns null for columns whose
 * technology or signal flag is false.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.telephony.ConnectionInfo;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

public class CellInfoMeasurementResult implements Saveable {

    /**
     * Set only when the constructor receives a non-null manager; otherwise it stays null.
     */
    public TelephonyManager telephonyManager;
    /**
     * Non-null only when location permission was granted and getCellLocation did not throw. A null
     * value leaves both isCdma and isGsm false.
     */
    public CellLocation cellLocation = null;
    /**
     * Network type, as reported by ConnectionInfo.
     */
    public int networkTypeInt;

    /**
     * The voice network type for 24+, otherwise 0.
     */
    public Integer voiceNetworkTypeInt;
    /**
     * Set to -1 when getCallState throws SecurityException. It stays 0 when no TelephonyManager
     * was given.
     */
    public int callState;
    /**
     * Null when the setting is missing or when the SDK app context is null.
     */
    public Integer preferredNetworkMode;
    /**
     * True only when the mobile_data setting equals 1; a missing setting reads as 0 and gives
     * false. It stays null below API 21 or without an app context.
     */
    public Boolean dataEnabled;
    /**
     * Filled by readDataState, so -1 means the read was refused for lack of permission.
     */
    public int dataState;
    public int dataActivity;
    public boolean networkRoaming;

    public String networkOperator;
    public String simOperator;
    public String networkOperatorName;
    public String simOperatorName;


    /**
     * CDMA.
     */
    //region CDMA
    public boolean isCdma;
    /**
     * Written only from a CdmaCellLocation. getFieldValue reports these five CDMA fields only
     * while isCdma is true.
     */
    public int cdmaBaseStationId;
    public int cdmaBaseLat;
    public int cdmaBaseLng;
    public int cdmaNetworkId;
    public int cdmaSystemId;
    /**
     * Gates every CDMA and EVDO signal column in getFieldValue. The constructor does not set it,
     * so it stays false unless assigned elsewhere through this public field.
     */
    public boolean hasCdmaSignal;
    public int csCdmaAsu;
    public int csCdmaDbm;
    public int csCdmaEcio;
    public int csCdmaLevel;
    public int csEvdoDbm;
    public int csEvdoEcio;
    public int csEvdoLevel;
    public int csEvdoSnr;
    //endregion


    /**
     * GSM.
     */
    public boolean isGsm;
    /**
     * Cell id and area code come only from a GsmCellLocation and are reported only while isGsm is
     * true.
     */
    public int gsmCid;
    public int gsmLac;
    /**
     * Gates the GSM MCC, MNC and signal columns, not isGsm. A GSM location alone therefore still
     * writes null for those columns.
     */
    public boolean hasGsmSignal;
    public int gsmMcc;
    public int gsmMnc;
    public int csGsmAsu;
    public int csGsmDbm;
    public int csGsmLevel;
    /**
     * Nullable columns such as this one are returned by getFieldValue with no flag check, so null
     * itself means "not set".
     */
    public Integer gsmArfcn;
    public Integer gsmBsic;

    /**
     * LTE.
     */
    public boolean isLte;
    /**
     * Every LTE int column, the signal ones included, is gated by isLte alone. There is no
     * separate signal flag as there is for GSM and CDMA.
     */
    public int lteCi;
    public int lteMcc;
    public int lteMnc;
    public int ltePci;
    public int lteTac;
    public Integer lteEarfcn;
    public Integer lteConnectionStatus;
    public int csLteAsu;
    public int csLteDbm;
    public int csLteLevel;
    public int csLteTimingAdvance;
    public Integer csLteRsrq;
    public Integer csLteRssnr;

    /**
     * WCDMA.
     */
    public boolean ciPopulated;
    /**
     * Gates every WCDMA int column in getFieldValue. The constructor does not set it.
     */
    public boolean isWcdma;
    public int wcdmaCid;
    public int wcdmaLac;
    public int wcdmaMcc;
    public int wcdmaMnc;
    public int wcdmaPsc;
    public int csWcdmaAsu;
    public int csWcdmaDbm;
    public int csWcdmaLevel;
    public Integer wcdmaUarfcn;

    /**
     * Null below API 30 or when no TelephonyManager was given.
     */
    public Integer activeModemCount;

    public Integer supportedModemCount;

    /**
     * As of 28, value is TelephonyManager#UNKNOWN_CARRIER_ID if carrier id
     * is not set or was unable to be determined.
     */
    public int simCarrierId = TelephonyManager.UNKNOWN_CARRIER_ID;

    /**
     * Empty if the carrier name is not set.
     */
    public String simCarrierName = "";

    /**
     * As of 29, value is TelephonyManager#UNKNOWN_CARRIER_ID if carrier id
     * is not set or was unable to be determined.
     */
    public int simSpecificCarrierId = -1;

    /**
     * As of 29, name is empty if carrier name is not set.
     */
    public String simSpecificCarrierName = "";

    /**
     * Written out as is. The constructor leaves it as the empty string.
     */
    public String cellsInfo = "";

    /**
     * Both arguments are used only when telephonyManager is non-null; the settings reads and cell
     * classification still run without it.
     */
    public CellInfoMeasurementResult(final TelephonyManager telephonyManager, ConnectionInfo connectionInfo) {
        // These explicit resets make voiceNetworkTypeInt report 0, not null, when the manager is
        // null or the SDK is below 24.
        cellLocation = null;
        voiceNetworkTypeInt = 0;
        activeModemCount = null;
        supportedModemCount = null;

        final PermissionsManager permissionsManager = PermissionsManager.getInstance();

        // With a null manager every TelephonyManager column keeps its Java default: ints 0,
        // strings null, carrier ids at their initial values.
        if (telephonyManager != null) {
            this.telephonyManager = telephonyManager;

            CellLocation tmpCellLocation = null;

            // Cell location is requested only with location permission. The SecurityException is
            // still caught so a refusal leaves the location null instead of failing construction.
            if (permissionsManager.hasLocation()) {
                try {
                    tmpCellLocation = telephonyManager.getCellLocation();
                } catch (SecurityException e) {
                    // telephonyManager.getCellLocation() - No Location Permission
                }
            }

            cellLocation = tmpCellLocation;

            // The network type is read through ConnectionInfo, not straight from the manager.
            networkTypeInt = connectionInfo.getNetworkType(telephonyManager);

            // Both the phone-state permission and API 24 or higher are required; otherwise the
            // value stays at the 0 set above.
            if (permissionsManager.hasReadPhoneState() && DeviceApi.getInstance().getSdkVersion() >= 24) {
                voiceNetworkTypeInt = telephonyManager.getVoiceNetworkType();
            }

            // A SecurityException is turned into -1, so a stored value of -1 means the state could
            // not be read.
            try {
                callState = telephonyManager.getCallState();
            } catch (SecurityException e) {
                // TelephonyManager.getCallState() - No Phone State Permission
                callState = -1;
            }
            networkRoaming = telephonyManager.isNetworkRoaming();
            dataState = readDataState(telephonyManager);
            dataActivity = telephonyManager.getDataActivity();

            networkOperator = telephonyManager.getNetworkOperator();
            simOperator = telephonyManager.getSimOperator();
            networkOperatorName = telephonyManager.getNetworkOperatorName();
            simOperatorName = telephonyManager.getSimOperatorName();

            // From API 28 the carrier id is read. A null carrier name keeps the empty-string
            // default instead of storing null.
            if (DeviceApi.getInstance().getSdkVersion() >= Build.VERSION_CODES.P) {
                // Carrier id and name of the SIM, 28+
                simCarrierId = telephonyManager.getSimCarrierId();
                CharSequence tmpSimCarrierName = telephonyManager.getSimCarrierIdName();
                if (tmpSimCarrierName != null) {
                    simCarrierName = String.valueOf(tmpSimCarrierName);
                }
            }

            // From API 29 the specific carrier id and name are read. A null name again keeps the
            // empty default.
            if (DeviceApi.getInstance().getSdkVersion() >= Build.VERSION_CODES.Q) {
                simSpecificCarrierId = telephonyManager.getSimSpecificCarrierId();
                CharSequence tmpSimCarrierName = telephonyManager.getSimSpecificCarrierIdName();
                if (tmpSimCarrierName != null) {
                    simSpecificCarrierName = String.valueOf(tmpSimCarrierName);
                }
            }

            // Both modem counts are read only from API 30; below that they stay null.
            if (DeviceApi.getInstance().getSdkVersion() >= 30) {
                activeModemCount = telephonyManager.getActiveModemCount();
                supportedModemCount = telephonyManager.getSupportedModemCount();
            }
        }


        // Both settings reads need the SDK's static app context. Without it preferredNetworkMode
        // and dataEnabled remain null.
        if (RaltaTiaNdcSdk.appContext != null) {
            try {
                // From API 17 the key is read from Settings.Global and below that from
                // Settings.Secure. getInt without a default throws SettingNotFoundException when
                // the key is absent.
                if (DeviceApi.getInstance().getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    preferredNetworkMode = Settings.Global.getInt(
                            RaltaTiaNdcSdk.appContext.getContentResolver(),
                            "preferred_network_mode");
                } else {
                    preferredNetworkMode = Settings.Secure.getInt(
                            RaltaTiaNdcSdk.appContext.getContentResolver(),
                            "preferred_network_mode");
                }
            } catch (Settings.SettingNotFoundException e) {
                preferredNetworkMode = null;
            }

            // The read passes a default of 0, so an absent mobile_data setting yields false, not
            // an exception.
            if (DeviceApi.getInstance().getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP) {
                dataEnabled = Settings.Global.getInt(RaltaTiaNdcSdk.appContext.getContentResolver(),
                        "mobile_data", 0) == 1;
            }

        }

        // CDMA is checked first, then GSM. Any other location subclass, or null, sets neither
        // flag, so all CDMA and GSM location columns are written as null.
        if (cellLocation instanceof CdmaCellLocation) {
            isCdma = true;
            CdmaCellLocation cdmaCellLocation = (CdmaCellLocation)cellLocation;
            cdmaBaseStationId = cdmaCellLocation.getBaseStationId();
            cdmaBaseLat = cdmaCellLocation.getBaseStationLatitude();
            cdmaBaseLng = cdmaCellLocation.getBaseStationLongitude();
            cdmaNetworkId = cdmaCellLocation.getNetworkId();
            cdmaSystemId = cdmaCellLocation.getSystemId();

        } else if (cellLocation instanceof GsmCellLocation) {
            isGsm = true;

            final GsmCellLocation gsmCellLocation = (GsmCellLocation)cellLocation;

            gsmCid = gsmCellLocation.getCid();
            gsmLac = gsmCellLocation.getLac();
        }
    }

    /**
     * Returns the manager's data state, or -1 when the call throws SecurityException. The caller
     * must pass a non-null manager.
     */
    public final int readDataState(TelephonyManager telephonyManager) {
        try {
            return telephonyManager.getDataState();
        } catch (SecurityException e) {
            // TelephonyManager.getDataState() - No Phone State Permission
            return -1;
        }
    }

    /**
     * Mutates and returns the ContentValues it was given. Each SaveableField becomes one entry
     * keyed by the constant name, including null values from getFieldValue.
     */
    @Override
    public ContentValues fillContentValues(ContentValues contentValues) {
        SaveableField[] generatedSaveableFields = SaveableField.values();
        for (SaveableField generatedSaveableField : generatedSaveableFields) {
            Object fieldValue = getFieldValue(generatedSaveableField);
            CommonDbUtils.putValue(contentValues, generatedSaveableField.getName(), fieldValue);
        }
        return contentValues;
    }

    /**
     * Always reports ScheduleManagerEvents.EMPTY for this measurement.
     */
    @Override
    public ScheduleManagerEvents getScheduleManagerEvent() {
        return ScheduleManagerEvents.EMPTY;
    }

    /**
     * The argument is cast to SaveableField, so any other DbField type throws ClassCastException
     * and a null one throws NullPointerException at the switch. Gated columns box the int when the
     * flag is true and give null otherwise. For example, a GsmCellLocation with cid 1234 gives
     * 1234 for GSM_CID and null for CDMA_BSID.
     */
    public Object getFieldValue(DbField field) {
        // Switch on our type of field
        SaveableField generatedField = (SaveableField)field;

        switch (generatedField) {
            // No flag check; the stored boolean is returned directly.
            case CI_POPULATED: {
                return ciPopulated;
            }
            // CDMA
            case CDMA_BSID: {
                return isCdma ? cdmaBaseStationId : null;
            }
            case CDMA_LAT: {
                return isCdma ? cdmaBaseLat : null;
            }
            case CDMA_LNG: {
                return isCdma ? cdmaBaseLng : null;
            }
            case CDMA_NET_ID: {
                return isCdma ? cdmaNetworkId : null;
            }
            case CDMA_SYS_ID: {
                return isCdma ? cdmaSystemId : null;
            }
            // All eight CDMA and EVDO signal columns depend on hasCdmaSignal, not on isCdma.
            case CS_CDMA_ASU: {
                return hasCdmaSignal ? csCdmaAsu : null;
            }
            case CS_CDMA_DBM: {
                return hasCdmaSignal ? csCdmaDbm : null;
            }
            case CS_CDMA_ECIO: {
                return hasCdmaSignal ? csCdmaEcio : null;
            }
            case CS_CDMA_LEVEL: {
                return hasCdmaSignal ? csCdmaLevel : null;
            }
            case CS_EVDO_DBM: {
                return hasCdmaSignal ? csEvdoDbm : null;
            }
            case CS_EVDO_ECIO: {
                return hasCdmaSignal ? csEvdoEcio : null;
            }
            case CS_EVDO_LEVEL: {
                return hasCdmaSignal ? csEvdoLevel : null;
            }
            case CS_EVDO_SNR: {
                return hasCdmaSignal ? csEvdoSnr : null;
            }

            // GSM
            case GSM_CID: {
                return isGsm ? gsmCid : null;
            }
            case GSM_LAC: {
                return isGsm ? gsmLac : null;
            }
            // MCC and MNC use hasGsmSignal even though the cell id and area code above use isGsm.
            case GSM_MCC: {
                return hasGsmSignal ? gsmMcc : null;
            }
            case GSM_MNC: {
                return hasGsmSignal ? gsmMnc : null;
            }
            // These two nullable fields are returned ungated, whatever the value of isGsm.
            case GSM_ARFCN: {
                return gsmArfcn;
            }
            case GSM_BSIC: {
                return gsmBsic;
            }
            case CS_GSM_ASU: {
                return hasGsmSignal ? csGsmAsu : null;
            }
            case CS_GSM_DBM: {
                return hasGsmSignal ? csGsmDbm : null;
            }
            case CS_GSM_LEVEL: {
                return hasGsmSignal ? csGsmLevel : null;
            }

            // LTE
            case LTE_CI: {
                return isLte ? lteCi : null;
            }
            case LTE_MCC: {
                return isLte ? lteMcc : null;
            }
            case LTE_MNC: {
                return isLte ? lteMnc : null;
            }
            case LTE_PCI: {
                return isLte ? ltePci : null;
            }
            case LTE_TAC: {
                return isLte ? lteTac : null;
            }
            // EARFCN and connection status are nullable and returned without checking isLte.
            case LTE_EARFCN: {
                return lteEarfcn;
            }
            case LTE_CI_CONNECTION_STATUS: {
                return lteConnectionStatus;
            }
            case CS_LTE_ASU: {
                return isLte ? csLteAsu : null;
            }
            case CS_LTE_DBM: {
                return isLte ? csLteDbm : null;
            }
            // RSRQ and RSSNR are nullable and ungated, unlike the other LTE signal columns.
            case CS_LTE_RSRQ: {
                return csLteRsrq;
            }
            case CS_LTE_RSSNR: {
                return csLteRssnr;
            }
            case CS_LTE_LEVEL: {
                return isLte ? csLteLevel : null;
            }
            case CS_LTE_TIMING_ADVANCE: {
                return isLte ? csLteTimingAdvance : null;
            }

            // WCDMA
            case WCDMA_CID: {
                return isWcdma ? wcdmaCid : null;
            }
            case WCDMA_LAC: {
                return isWcdma ? wcdmaLac : null;
            }
            case WCDMA_MCC: {
                return isWcdma ? wcdmaMcc : null;
            }
            case WCDMA_MNC: {
                return isWcdma ? wcdmaMnc : null;
            }
            case WCDMA_PSC: {
                return isWcdma ? wcdmaPsc : null;
            }
            // UARFCN is nullable and returned without checking isWcdma.
            case WCDMA_UARFCN: {
                return wcdmaUarfcn;
            }
            case CS_WCDMA_ASU: {
                return isWcdma ? csWcdmaAsu : null;
            }
            case CS_WCDMA_DBM: {
                return isWcdma ? csWcdmaDbm : null;
            }
            case CS_WCDMA_LEVEL: {
                return isWcdma ? csWcdmaLevel : null;
            }

            // TelephonyManager
            case NETWORK_TYPE_INT: {
                // The raw integer code, stored next to the text label built by NETWORK_TYPE.
                return networkTypeInt;
            }
            // Maps known TelephonyManager network type constants to short labels. Any code without
            // a case falls to default and becomes its decimal text, so 99 would give "99".
            case NETWORK_TYPE: {
                String networkType;
                switch (networkTypeInt) {
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN: {
                        networkType = "unknown";
                        break;
                    }
                    case TelephonyManager.NETWORK_TYPE_GPRS: {
                        networkType = "GPRS";
                        break;
                    }
                    case TelephonyManager.NETWORK_TYPE_EDGE: {
                        networkType = "EDGE";
                        break;
                    }
                    case TelephonyManager.NETWORK_TYPE_UMTS: {
                        networkType = "UMTS";
                        break;
                    }
                    case TelephonyManager.NETWORK_TYPE_CDMA: {
                        networkType = "CDMA";
                        break;
                    }
                    case TelephonyManager.NETWORK_TYPE_EVDO_0: {
                        networkType = "EVDO 0";
                        break;
                    }
                    case TelephonyManager.NETWORK_TYPE_EVDO_A: {
                        networkType = "EVDO A";
                        break;
                    }
                    case TelephonyManager.NETWORK_TYPE_1xRTT: {
                        networkType = "1xRTT";
                        break;
                    }
                    case TelephonyManager.NETWORK_TYPE_HSDPA: {
                        networkType = "HSDPA";
                        break;
                    }
                    case TelephonyManager.NETWORK_TYPE_HSUPA: {
                        networkType = "HSUPA";
                        break;
                    }
                    case TelephonyManager.NETWORK_TYPE_HSPA: {
                        networkType = "HSPA";
                        break;
                    }
                    case TelephonyManager.NETWORK_TYPE_IDEN: {
                        networkType = "iDEN";
                        break;
                    }
                    case TelephonyManager.NETWORK_TYPE_EVDO_B: {
                        networkType = "EVDO B";
                        break;
                    }
                    case TelephonyManager.NETWORK_TYPE_LTE: {
                        networkType = "LTE";
                        break;
                    }
                    case TelephonyManager.NETWORK_TYPE_EHRPD: {
                        networkType = "eHRPD";
                        break;
                    }
                    case TelephonyManager.NETWORK_TYPE_HSPAP: {
                        networkType = "HSPAP";
                        break;
                    }
                    case TelephonyManager.NETWORK_TYPE_GSM: {
                        networkType = "GSM";
                        break;
                    }
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA: {
                        networkType = "TD SCDMA";
                        break;
                    }
                    case TelephonyManager.NETWORK_TYPE_IWLAN: {
                        networkType = "IWLAN";
                        break;
                    }
                    default: {
                        networkType = networkTypeInt + "";
                    }
                }

                return networkType;
            }
            case CALL_STATE: {
                return callState;
            }
            // May be null when the setting could not be read, as set in the constructor.
            case DATA_ENABLED: {
                return dataEnabled;
            }
            case DATA_STATE: {
                return dataState;
            }
            case DATA_ACTIVITY: {
                return dataActivity;
            }
            case IS_NETWORK_ROAMING: {
                return networkRoaming;
            }
            case NETWORK_ID: {
                return networkOperator;
            }
            case NETWORK_ID_SIM: {
                return simOperator;
            }
            case NETWORK_NAME: {
                return networkOperatorName;
            }
            case NETWORK_NAME_SIM: {
                return simOperatorName;
            }
            // Null when the setting was missing or no app context was available.
            case PREFERRED_NETWORK_MODE: {
                return preferredNetworkMode;
            }
            // 0 when the value was not read, because the constructor initialises it to 0 instead
            // of null.
            case VOICE_NETWORK_TYPE_INT: {
                return voiceNetworkTypeInt;
            }
            case CELLS_INFO: {
                return cellsInfo;
            }
            case SIM_CARRIER_ID: {
                return simCarrierId;
            }
            case SIM_CARRIER_NAME: {
                return simCarrierName;
            }
            case SIM_SPECIFIC_CARRIER_ID: {
                return simSpecificCarrierId;
            }
            case SIM_SPECIFIC_CARRIER_NAME: {
                return simSpecificCarrierName;
            }
            case ACTIVE_MODEM_COUNT: {
                return activeModemCount;
            }
            case SUPPORTED_MODEM_COUNT: {
                return supportedModemCount;
            }
            // Any constant without a case above gets null.
            default: {
                break;
            }
        }
        return null;
    }

    /**
     * True only when both new values are not -1 and at least one of them differs from the old
     * pair. For example, new (310, 260) against old (310, 410) gives true; new (-1, 260) gives
     * false; new equal to old gives false.
     */
    public final boolean isValidChange(int newMccOrId, int newMnc, int oldMccOrId, int oldMnc) {
        return newMccOrId != -1
                && newMnc != -1
                && (newMccOrId != oldMccOrId || newMnc != oldMnc);
    }

    /**
     * Columns of this measurement. The constant name is the key written by fillContentValues, and
     * declaration order is write order. version is returned by getVersionAdded and type by
     * getType.
     */
    public enum SaveableField implements DbField {
        CI_POPULATED(3000000,Boolean.class),
        // CDMA
        CDMA_LAT(3000000,Integer.class),
        CDMA_LNG(3000000,Integer.class),
        CDMA_NET_ID(3000000,Integer.class),
        CDMA_SYS_ID(3000000,Integer.class),
        CDMA_BSID(3000000,Integer.class),
        CS_CDMA_ASU(3000000,Integer.class),
        CS_CDMA_DBM(3000000,Integer.class),
        CS_CDMA_ECIO(3000000,Integer.class),
        CS_CDMA_LEVEL(3000000,Integer.class),
        CS_EVDO_DBM(3000000,Integer.class),
        CS_EVDO_ECIO(3000000,Integer.class),
        CS_EVDO_LEVEL(3000000,Integer.class),
        CS_EVDO_SNR(3000000,Integer.class),

        //  GSM
        GSM_CID(3000000,Integer.class),
        GSM_LAC(3000000,Integer.class),
        GSM_MCC(3000000,Integer.class),
        GSM_MNC(3000000,Integer.class),
        GSM_ARFCN(3016000,Integer.class),
        GSM_BSIC(3016000,Integer.class),
        CS_GSM_ASU(3000000,Integer.class),
        CS_GSM_DBM(3000000,Integer.class),
        CS_GSM_LEVEL(3000000,Integer.class),

        // LTE
        LTE_CI(3000000,Integer.class),
        LTE_MCC(3000000,Integer.class),
        LTE_MNC(3000000,Integer.class),
        LTE_PCI(3000000,Integer.class),
        LTE_TAC(3000000,Integer.class),
        LTE_EARFCN(3016000,Integer.class),
        LTE_CI_CONNECTION_STATUS(3038000,Integer.class),
        CS_LTE_ASU(3000000,Integer.class),
        CS_LTE_DBM(3000000,Integer.class),
        CS_LTE_RSRQ(3038000,Integer.class),
        CS_LTE_RSSNR(3038000,Integer.class),
        CS_LTE_LEVEL(3000000,Integer.class),
        CS_LTE_TIMING_ADVANCE(3000000,Integer.class),

        // WCDMA
        WCDMA_CID(3000000,Integer.class),
        WCDMA_LAC(3000000,Integer.class),
        WCDMA_MCC(3000000,Integer.class),
        WCDMA_MNC(3000000,Integer.class),
        WCDMA_PSC(3000000,Integer.class),
        WCDMA_UARFCN(3016000,Integer.class),
        CS_WCDMA_ASU(3000000,Integer.class),
        CS_WCDMA_DBM(3000000,Integer.class),
        CS_WCDMA_LEVEL(3000000,Integer.class),


        // TelephonyManager
        NETWORK_TYPE_INT(3000000,Integer.class),
        NETWORK_TYPE(3000000,String.class),
        CALL_STATE(3000000,Integer.class),
        /**
         * 21+
         */
        DATA_ENABLED(4038,Boolean.class),
        DATA_STATE(3000000,Integer.class),
        DATA_ACTIVITY(3000000,Integer.class),
        IS_NETWORK_ROAMING(3000000,Integer.class),
        NETWORK_ID(3000000,String.class),
        NETWORK_ID_SIM(3000000,String.class),
        NETWORK_NAME(3000000,String.class),
        NETWORK_NAME_SIM(3000000,String.class),
        PREFERRED_NETWORK_MODE(3012000,Integer.class),
        VOICE_NETWORK_TYPE_INT(3014000,Integer.class),
        CELLS_INFO(3039000,String.class),
        SIM_CARRIER_ID(3041000,Integer.class),
        SIM_CARRIER_NAME(3051000,String.class),
        SIM_SPECIFIC_CARRIER_ID(3051000,Integer.class),
        SIM_SPECIFIC_CARRIER_NAME(3051000,String.class),
        ACTIVE_MODEM_COUNT(3060000,Integer.class),
        SUPPORTED_MODEM_COUNT(3060000,Integer.class),
        ;

        /**
         * Fixed per constant by the constructor and never changed afterwards.
         */
        public final int version;
        public final Class type;

        SaveableField(int version, Class type) {
            this.version = version;
            this.type = type;
        }

        /**
         * Returns the enum constant name, so renaming a constant changes the key that
         * fillContentValues writes for that column.
         */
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
