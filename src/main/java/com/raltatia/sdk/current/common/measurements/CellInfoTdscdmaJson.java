/*
 * Builds the JSON for one TD-SCDMA cell after the base fields: cell id, cell parameter id,
 * location area, channel number, codes and signal readings including RSCP. No field here is
 * version-gated except additional PLMNs, which are added only when deviceApi reports Android R or
 * later. A JSONException is swallowed, leaving the keys already put.
 */
package com.raltatia.sdk.current.common.measurements;

import android.os.Build;
import android.telephony.CellIdentity;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellSignalStrengthTdscdma;

import com.raltatia.sdk.current.common.DeviceApi;

import org.json.JSONException;
import org.json.JSONObject;

public class CellInfoTdscdmaJson extends CellInfoJson {

    public CellInfoTdscdmaJson(CellInfoTdscdma cellInfo,
                               DeviceApi deviceApi) {
        super(cellInfo, deviceApi);
        try {
            CellSignalStrengthTdscdma cellSignalStrength = cellInfo.getCellSignalStrength();
            CellIdentityTdscdma cellIdentity = cellInfo.getCellIdentity();

            json.put("type", "tdscdma");
            json.put("cid", cellIdentity.getCid());
            json.put("cpid", cellIdentity.getCpid());
            json.put("lac", cellIdentity.getLac());
            json.put("uarfcn", cellIdentity.getUarfcn());
            json.put("mcc", getMccValue(cellIdentity));
            json.put("mnc", getMncValue(cellIdentity));
            json.put("asu", cellSignalStrength.getAsuLevel());
            json.put("dbm", cellSignalStrength.getDbm());
            json.put("level", cellSignalStrength.getLevel());
            // RSCP is stored alongside the generic dbm value rather than replacing it.
            json.put("rscp", cellSignalStrength.getRscp());
            if (deviceApi.getSdkVersion() >= Build.VERSION_CODES.R) {
                json.put("additional_plmns", formatAdditionalPlmns((CellIdentity) cellIdentity));
            }
        } catch (JSONException e) {
        }
    }

    public final Object getMncValue(CellIdentityTdscdma cellIdentity) {
        // Reads the string code only. A null code is mapped to JSONObject.NULL so the mnc key is
        // still written.
        Object mnc = cellIdentity.getMncString();
        return mnc == null ? JSONObject.NULL : mnc;
    }

    public final Object getMccValue(CellIdentityTdscdma cellIdentity) {
        Object mcc = cellIdentity.getMccString();
        return mcc == null ? JSONObject.NULL : mcc;
    }
}
