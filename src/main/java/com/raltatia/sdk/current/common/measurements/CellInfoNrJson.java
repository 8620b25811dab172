/*
 * Builds the JSON for one 5G NR cell after the base fields: NR cell id, channel number, codes,
 * PCI, TAC, and the CSI and SS signal measurements. Unlike the LTE and GSM builders it has no
 * per-field version gates. Bands and additional PLMNs are added only when deviceApi reports
 * Android R or later. A JSONException is swallowed, leaving the keys written so far.
 */
package com.raltatia.sdk.current.common.measurements;

import android.os.Build;
import android.telephony.CellIdentity;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfoNr;
import android.telephony.CellSignalStrengthNr;

import com.raltatia.sdk.current.common.DeviceApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CellInfoNrJson extends CellInfoJson {

    public CellInfoNrJson(CellInfoNr cellInfo,
                          DeviceApi deviceApi) {
        super(cellInfo, deviceApi);
        try {
            // CellInfoNr declares these getters with the base identity and signal types, hence the
            // casts to the NR types.
            CellIdentityNr cellIdentity = (CellIdentityNr) cellInfo.getCellIdentity();
            CellSignalStrengthNr cellSignalStrength = (CellSignalStrengthNr) cellInfo.getCellSignalStrength();

            json.put("type", "nr");
            json.put("nci", cellIdentity.getNci());
            json.put("nr_arfcn", cellIdentity.getNrarfcn());
            json.put("mcc", getMccValue(cellIdentity));
            json.put("mnc", getMncValue(cellIdentity));
            json.put("pci", cellIdentity.getPci());
            json.put("tac", cellIdentity.getTac());
            json.put("asu", cellSignalStrength.getAsuLevel());
            json.put("csi_rsrp", cellSignalStrength.getCsiRsrp());
            json.put("csi_rsrq", cellSignalStrength.getCsiRsrq());
            json.put("csi_sinr", cellSignalStrength.getCsiSinr());
            json.put("dbm", cellSignalStrength.getDbm());
            json.put("level", cellSignalStrength.getLevel());
            json.put("ss_rsrp", cellSignalStrength.getSsRsrp());
            json.put("ss_rsrq", cellSignalStrength.getSsRsrq());
            json.put("ss_sinr", cellSignalStrength.getSsSinr());
            if (deviceApi.getSdkVersion() >= Build.VERSION_CODES.R) {
                // The int array of band numbers is wrapped in a JSONArray, so for example {78, 41}
                // becomes [78,41].
                json.put("bands", new JSONArray(getBands(cellIdentity)));
                json.put("additional_plmns", formatAdditionalPlmns((CellIdentity) cellIdentity));
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Thin wrapper over getBands, which exists from Android R. Here it is called only behind that
     * check.
     */
    public int[] getBands(CellIdentityNr cellIdentity) {
        return cellIdentity.getBands();
    }

    public final Object getMncValue(CellIdentityNr cellIdentity) {
        // Reads the string code only, with no int fallback. A null code becomes JSONObject.NULL so
        // the key remains.
        Object mnc = cellIdentity.getMncString();
        return mnc == null ? JSONObject.NULL : mnc;
    }

    public final Object getMccValue(CellIdentityNr cellIdentity) {
        Object mcc = cellIdentity.getMccString();
        return mcc == null ? JSONObject.NULL : mcc;
    }
}
