/*
 * Turns one CDMA cell record into JSON on top of the shared base object. The base constructor
 * writes the registration, timestamp and connection keys first. This constructor then adds signal
 * strength, base-station position, network and system identifiers, and the separate CDMA and EVDO
 * readings. A JSONException stops further writes but is swallowed, so the object keeps whatever
 * keys were put before it.
 */
package com.raltatia.sdk.current.common.measurements;

import android.telephony.CellIdentityCdma;
import android.telephony.CellInfoCdma;
import android.telephony.CellSignalStrengthCdma;

import com.raltatia.sdk.current.common.DeviceApi;

import org.json.JSONException;

public class CellInfoCdmaJson extends CellInfoJson {
    public CellInfoCdmaJson(CellInfoCdma cellInfo,
                            DeviceApi deviceApi) {
        // Java runs this first, so the shared keys go into json before any CDMA key.
        super(cellInfo, deviceApi);
        try {
            CellSignalStrengthCdma cellSignalStrength = cellInfo.getCellSignalStrength();
            CellIdentityCdma cellIdentity = cellInfo.getCellIdentity();

            // Cell Signal Strength
            json.put("type", "cdma");
            json.put("dbm", cellSignalStrength.getDbm());
            json.put("asu", cellSignalStrength.getAsuLevel());
            json.put("level", cellSignalStrength.getLevel());

            // Base Station
            json.put("basestation_id", cellIdentity.getBasestationId());
            // Position values are stored exactly as the identity reports them, with no unit
            // conversion.
            json.put("latitude", cellIdentity.getLatitude());
            json.put("longitude", cellIdentity.getLongitude());

            // Network
            json.put("network_id", cellIdentity.getNetworkId());
            json.put("system_id", cellIdentity.getSystemId());

            // CDMA Signal
            json.put("cdma_ecio", cellSignalStrength.getCdmaEcio());
            json.put("cdma_dbm", cellSignalStrength.getCdmaDbm());
            json.put("cdma_level", cellSignalStrength.getCdmaLevel());

            // Evolution-Data Optimized (EVDO)
            json.put("evdo_ecio", cellSignalStrength.getEvdoEcio());
            json.put("evdo_dbm", cellSignalStrength.getEvdoDbm());
            json.put("evdo_level", cellSignalStrength.getEvdoLevel());
            json.put("evdo_snr", cellSignalStrength.getEvdoSnr());
        } catch (JSONException e) {
        }
    }
}
