/*
 * Captures serving-cell identity and signal values for the default SIM and, separately, for each
 * SIM the telephony utilities list. perform reads each TelephonyManager's cells through a
 * CellsInfoRepository backed by a single-thread executor. populateResult then serialises the cells
 * to a JSON string and copies registered LTE, CDMA, GSM and WCDMA cell fields into a
 * CellInfoMeasurementResult. The default result is kept in an instance field, while per-SIM
 * results go into a static map shared by all instances, which perform clears first. retrieveResult
 * and getResultsBySim both notify finish listeners before returning.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.MultiSimMeasurement;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.utils.TelephonyUtilsFactoryImpl;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.measurements.CellInfoAdapter;
import com.raltatia.sdk.current.common.measurements.CellInfoCdmaJson;
import com.raltatia.sdk.current.common.measurements.CellInfoGsmJson;
import com.raltatia.sdk.current.common.measurements.CellInfoJson;
import com.raltatia.sdk.current.common.measurements.CellInfoLteJson;
import com.raltatia.sdk.current.common.measurements.CellInfoNrJson;
import com.raltatia.sdk.current.common.measurements.CellInfoTdscdmaJson;
import com.raltatia.sdk.current.common.measurements.CellInfoWcdmaJson;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.telephony.ConnectionInfo;
import com.raltatia.sdk.current.common.utils.DirectExecutor;
import com.raltatia.sdk.current.common.utils.SdkSubscriptionInfo;
import com.raltatia.sdk.current.common.utils.TelephonyUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

public class CellInfoMeasurement
        extends AbstractFinishListenable
        implements SingleMeasurement, MultiSimMeasurement {

    /**
     * Result for the default SIM; retrieveResult falls back to the per-SIM map only when this is
     * still null.
     */
    public transient CellInfoMeasurementResult result;
    /**
     * Default SIM manager, which is also the key retrieveResult uses when it falls back to
     * resultsBySim.
     */
    public transient TelephonyManager telephonyManager;
    /**
     * Static, so every instance writes to and reads from the same map; keys are the managers
     * returned by getTelephonyManagers, matched by HashMap's equals and hashCode rules.
     */
    public static final Map<TelephonyManager, Saveable> resultsBySim
            = new HashMap<>();

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.CURRENT_CELL_LOC;
    }

    @Override
    public int getTimeRequired() {
        return 0;
    }

    @Override
    public void perform(MeasurementInstruction instructions) {

        // Clearing first drops SIMs from an earlier run that are no longer listed.
        resultsBySim.clear();

        Context appContext = RaltaTiaNdcSdk.appContext;
        TelephonyUtils telephonyUtils = TelephonyUtilsFactoryImpl.InstanceHolder.INSTANCE;
        // One worker thread for the repository's update callbacks, shared by the default read and
        // every per-SIM read, and shut down at the end of perform.
        ExecutorService cellsInfoExecutor = Executors.newSingleThreadExecutor();
        CellsInfoRepository cellsInfoRepository = new CellsInfoRepository(
                appContext,
                DeviceApi.getInstance(),
                PermissionsManager.SingletonHolder.INSTANCE,
                cellsInfoExecutor,
                new DirectExecutor(),
                ConfigManager.getInstance().config
        );

        // Default sim measurement
        telephonyManager = telephonyUtils.getTelephonyManager(appContext);

        ConnectionInfo connectionInfo = new ConnectionInfo(
                appContext,
                PermissionsManager.SingletonHolder.INSTANCE,
                DeviceApi.getInstance()
        );
        // The default result and every per-SIM result share the one ConnectionInfo built above.
        result = new CellInfoMeasurementResult(
                telephonyManager,
                connectionInfo
        );

        // Each getCellInfoList call may wait up to two seconds for a refreshed list, so this read
        // and each per-SIM read below can each add that delay.
        List<CellInfo> cellInfoList =
                cellsInfoRepository.getCellInfoList(telephonyManager);
        populateResult(cellInfoList, result);

        //Multi sim measurement
        List<TelephonyManager> telephonyManagers =
                Collections.synchronizedList(
                        telephonyUtils.getTelephonyManagers(appContext));

        // Iterating a synchronizedList requires holding its lock, which this block does for the
        // whole loop.
        synchronized (telephonyManagers) {
            for (TelephonyManager telephonyManager : telephonyManagers) {
                CellInfoMeasurementResult resultBySim = new CellInfoMeasurementResult(
                        telephonyManager,
                        connectionInfo
                );

                List<CellInfo> simCellInfoList =
                        cellsInfoRepository.getCellInfoList(telephonyManager);
                populateResult(simCellInfoList, resultBySim);

                // Even a manager equal to the default one gets its own result object here,
                // separate from the result field.
                resultsBySim.put(telephonyManager, resultBySim);
            }
        }
        // shutdown accepts no new tasks but lets queued ones finish; it does not wait for them.
        cellsInfoExecutor.shutdown();
    }

    @Override
    public Saveable retrieveResult() {
        // Only when perform left result null and the map has entries; if the default manager is
        // not a key there, result stays null.
        if (result == null && !resultsBySim.isEmpty()) {
            result = (CellInfoMeasurementResult) resultsBySim.get(telephonyManager);
        }

        notifyFinished();
        return result;
    }

    @Override
    public Map<TelephonyManager, Saveable> getResultsBySim() {
        // Returns the live static map rather than a copy, so a later perform clears and refills
        // what callers hold.
        notifyFinished();
        return resultsBySim;
    }

    public final void populateResult(List<CellInfo> cellsInfo,
                                     CellInfoMeasurementResult result) {
        // With no cells nothing is written, so cellsInfoJson and every flag keep the values the
        // result started with.
        if (cellsInfo.isEmpty()) {
            return;
        }

        // Serialise every cell info of the adapter into a JSON array
        CellInfoAdapter cellInfoAdapter = new CellInfoAdapter(cellsInfo, DeviceApi.getInstance());
        // JSON is built from the adapter's own list, which may differ from cellsInfo; the field
        // loop further down still walks the original cellsInfo.
        List<CellInfo> adapterCellsInfo = cellInfoAdapter.cellsInfo;
        if (adapterCellsInfo != null && !adapterCellsInfo.isEmpty()) {
            JSONArray cellsInfoArray = new JSONArray();
            for (CellInfo adapterCellInfo : adapterCellsInfo) {
                CellInfoJson cellInfoJson;
                // WCDMA needs API 18, and NR and TD-SCDMA need API 29; any other type, or a gated
                // type on an older release, ends as null and is left out of the array.
                if (Build.VERSION.SDK_INT >= 18 && adapterCellInfo instanceof CellInfoWcdma) {
                    cellInfoJson = new CellInfoWcdmaJson((CellInfoWcdma) adapterCellInfo, cellInfoAdapter.deviceApi);
                } else if (Build.VERSION.SDK_INT >= 29 && adapterCellInfo instanceof CellInfoNr) {
                    cellInfoJson = new CellInfoNrJson((CellInfoNr) adapterCellInfo, cellInfoAdapter.deviceApi);
                } else if (Build.VERSION.SDK_INT >= 29 && adapterCellInfo instanceof CellInfoTdscdma) {
                    cellInfoJson = new CellInfoTdscdmaJson((CellInfoTdscdma) adapterCellInfo, cellInfoAdapter.deviceApi);
                } else if (adapterCellInfo instanceof CellInfoCdma) {
                    cellInfoJson = new CellInfoCdmaJson((CellInfoCdma) adapterCellInfo, cellInfoAdapter.deviceApi);
                } else if (adapterCellInfo instanceof CellInfoGsm) {
                    cellInfoJson = new CellInfoGsmJson((CellInfoGsm) adapterCellInfo, cellInfoAdapter.deviceApi);
                } else if (adapterCellInfo instanceof CellInfoLte) {
                    cellInfoJson = new CellInfoLteJson((CellInfoLte) adapterCellInfo, cellInfoAdapter.deviceApi);
                } else {
                    cellInfoJson = null;
                }
                if (cellInfoJson != null) {
                    cellsInfoArray.put(cellInfoJson.json);
                }
            }
            // Replaces whatever JSON the adapter held with the array of supported cells.
            cellInfoAdapter.cellsInfoJson = cellsInfoArray;
        }
        // When the adapter list was null or empty, this uses the cellsInfoJson the adapter already
        // held.
        result.cellsInfoJson = cellInfoAdapter.cellsInfoJson.toString();

        SdkSubscriptionInfo subscriptionInfo;
        // -1 means no subscription MCC or MNC is known; it stays that way below API 24 or when no
        // subscription info is found, and is passed as is to isValidChange.
        int networkMcc = -1;
        int networkMnc = -1;

        int telephonyMcc;
        int telephonyMnc;

        if (Build.VERSION.SDK_INT >= 24) {
            subscriptionInfo = TelephonyUtilsFactoryImpl.InstanceHolder.INSTANCE
                    .getSubscriptionInfo(
                            RaltaTiaNdcSdk.appContext,
                            result.telephonyManager
                    );
            if (subscriptionInfo != null) {
                networkMcc = subscriptionInfo.mcc;
                networkMnc = subscriptionInfo.mnc;
            }
        }

        for (CellInfo cellInfo : cellsInfo) {

            // Set on every pass, registered or not, so it is always true once the list is
            // non-empty.
            result.hasCellInfo = true;
            if (cellInfo instanceof CellInfoLte && cellInfo.isRegistered()) {
                CellInfoLte cilte = (CellInfoLte) cellInfo;
                CellIdentityLte celteid = cilte.getCellIdentity();

                telephonyMcc = celteid.getMcc();
                telephonyMnc = celteid.getMnc();

                // When isValidChange returns true for the subscription and cell MCC/MNC pair, the
                // cell is skipped and any earlier LTE values stay in place.
                if (result.isValidChange(networkMcc, networkMnc, telephonyMcc, telephonyMnc)) {
                    continue;
                }

                // Below API 24, only the first accepted registered LTE cell fills the fields; from
                // API 24 every accepted cell does, so the last one wins. Example: with two
                // registered LTE cells, API 23 keeps the first cell's CI, while API 29 keeps the
                // second's.
                if (!result.isLte || Build.VERSION.SDK_INT >= 24) {
                    result.isLte = true;

                    result.lteCi = celteid.getCi();
                    result.ltePci = celteid.getPci();
                    result.lteTac = celteid.getTac();
                    result.lteMnc = celteid.getMnc();
                    result.lteMcc = celteid.getMcc();

                    // EARFCN, RSRQ/RSSNR and connection status need API 24, 26 and 28
                    // respectively; on older releases those fields are left unset.
                    if (Build.VERSION.SDK_INT >= 24) {
                        result.lteEarfcn = celteid.getEarfcn();
                    }

                    CellSignalStrengthLte lteSS = cilte.getCellSignalStrength();

                    result.csLteAsu = lteSS.getAsuLevel();
                    result.csLteDbm = lteSS.getDbm();
                    result.csLteLevel = lteSS.getLevel();
                    result.csLteTimingAdvance = lteSS.getTimingAdvance();

                    if (Build.VERSION.SDK_INT >= 26) {
                        result.csLteRsrq = lteSS.getRsrq();
                        result.csLteRssnr = lteSS.getRssnr();
                    }

                    if (Build.VERSION.SDK_INT >= 28) {
                        result.lteConnectionStatus = cellInfo.getCellConnectionStatus();
                    }

                }
            } else if (cellInfo instanceof CellInfoCdma && cellInfo.isRegistered()) {
                // CDMA identities carry no MCC/MNC, so this branch has no isValidChange skip; it
                // uses the same first-cell-below-API-24 rule as LTE.
                if (!result.hasCdmaSignal || Build.VERSION.SDK_INT >= 24) {
                    result.hasCdmaSignal = true;
                    CellInfoCdma cdmaInfo = (CellInfoCdma) cellInfo;
                    CellIdentityCdma identCdma = cdmaInfo.getCellIdentity();
                    result.cdmaBaseStationId = identCdma.getBasestationId();
                    result.cdmaSystemId = identCdma.getSystemId();
                    result.cdmaNetworkId = identCdma.getNetworkId();
                    result.cdmaBaseLat = identCdma.getLatitude();
                    result.cdmaBaseLng = identCdma.getLongitude();

                    CellSignalStrengthCdma cdmaInfoCss = cdmaInfo.getCellSignalStrength();

                    result.csCdmaAsu = cdmaInfoCss.getAsuLevel();
                    result.csCdmaDbm = cdmaInfoCss.getCdmaDbm();
                    result.csCdmaEcio = cdmaInfoCss.getCdmaEcio();
                    result.csCdmaLevel = cdmaInfoCss.getCdmaLevel();

                    result.csEvdoDbm = cdmaInfoCss.getEvdoDbm();
                    result.csEvdoEcio = cdmaInfoCss.getEvdoEcio();
                    result.csEvdoLevel = cdmaInfoCss.getEvdoLevel();
                    result.csEvdoSnr = cdmaInfoCss.getEvdoSnr();
                }
            } else if (cellInfo instanceof CellInfoGsm && cellInfo.isRegistered()) {

                CellInfoGsm cigsm = (CellInfoGsm) cellInfo;
                CellIdentityGsm cigsmId = cigsm.getCellIdentity();

                telephonyMcc = cigsmId.getMcc();
                telephonyMnc = cigsmId.getMnc();

                // Same MCC/MNC skip rule as for LTE cells.
                if (result.isValidChange(networkMcc, networkMnc, telephonyMcc, telephonyMnc)) {
                    continue;
                }

                if (!result.hasGsmSignal || Build.VERSION.SDK_INT >= 24) {
                    result.hasGsmSignal = true;

                    result.gsmCid = cigsmId.getCid();
                    result.gsmLac = cigsmId.getLac();
                    result.gsmMcc = cigsmId.getMcc();
                    result.gsmMnc = cigsmId.getMnc();
                    if (Build.VERSION.SDK_INT >= 24) {
                        // ARFCN and BSIC are read only from API 24.
                        result.gsmArfcn = cigsmId.getArfcn();
                        result.gsmBsic = cigsmId.getBsic();
                    }

                    CellSignalStrengthGsm gsmCss = cigsm.getCellSignalStrength();

                    result.csGsmAsu = gsmCss.getAsuLevel();
                    result.csGsmDbm = gsmCss.getDbm();
                    result.csGsmLevel = gsmCss.getLevel();

                }
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && cellInfo instanceof CellInfoWcdma && cellInfo.isRegistered()) {
                // Reached only above API 17; it follows the same skip and overwrite rules as the
                // GSM branch, with UARFCN read only from API 24.
                CellInfoWcdma ciWcdma = (CellInfoWcdma) cellInfo;
                CellIdentityWcdma ciWcdmaId = ciWcdma.getCellIdentity();

                telephonyMcc = ciWcdmaId.getMcc();
                telephonyMnc = ciWcdmaId.getMnc();

                if (result.isValidChange(networkMcc, networkMnc, telephonyMcc, telephonyMnc)) {
                    continue;
                }

                if (!result.isWcdma || Build.VERSION.SDK_INT >= 24) {
                    result.isWcdma = true;

                    // Wcdma Identity fields
                    result.wcdmaCid = ciWcdmaId.getCid();

                    result.wcdmaLac = ciWcdmaId.getLac();
                    result.wcdmaMcc = ciWcdmaId.getMcc();
                    result.wcdmaMnc = ciWcdmaId.getMnc();
                    result.wcdmaPsc = ciWcdmaId.getPsc();
                    if (Build.VERSION.SDK_INT >= 24) {
                        result.wcdmaUarfcn = ciWcdmaId.getUarfcn();
                    }

                    // Wcdma CellSignalStrength fields
                    CellSignalStrengthWcdma csWcdma = ciWcdma.getCellSignalStrength();

                    result.csWcdmaAsu = csWcdma.getAsuLevel();
                    result.csWcdmaDbm = csWcdma.getDbm();
                    result.csWcdmaLevel = csWcdma.getLevel();

                }
            }
        }
    }

}
