/*
 * Builds the JSON for one WCDMA cell after the base fields: codes, cell id, signal readings and
 * the channel number. The channel number is written as JSON null below API 24. Additional PLMNs
 * are added only when deviceApi reports Android R or later. A JSONException is swallowed, leaving
 * the keys written so far.
 */
package com.raltatia.sdk.current.common.measurements;

import android.os.Build;
import android.telephony.CellIdentity;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthWcdma;

import com.raltatia.sdk.current.common.DeviceApi;

import org.json.JSONException;
import org.json.JSONObject;

public class CellInfoWcdmaJson extends CellInfoJson {

    public CellInfoWcdmaJson(CellInfoWcdma cellInfo,
                             DeviceApi deviceApi) {
        super(cellInfo, deviceApi);
        try {
            CellIdentityWcdma cellIdentity = cellInfo.getCellIdentity();
            CellSignalStrengthWcdma cellSignalStrength = cellInfo.getCellSignalStrength();

            json.put("type", "wcdma");
            json.put("mcc", getMccValue(cellIdentity));
            json.put("mnc", getMncValue(cellIdentity));
            json.put("cid", cellIdentity.getCid());
            json.put("asu", cellSignalStrength.getAsuLevel());
            json.put("dbm", cellSignalStrength.getDbm());
            json.put("level", cellSignalStrength.getLevel());
            // getUarfcn needs API 24. Older devices keep the key with a JSON null value.
            json.put("uarfcn", isSdkAtLeast24() ? cellIdentity.getUarfcn() : JSONObject.NULL);
            if (deviceApi.getSdkVersion() >= Build.VERSION_CODES.R) {
                json.put("additional_plmns", formatAdditionalPlmns((CellIdentity) cellIdentity));
            }
        } catch (JSONException e) {
        }
    }

    /**
     * On API 28 and later this uses the nullable string code. Below that it boxes the int code,
     * which is never null.
     */
    public final Object getMccValue(CellIdentityWcdma cellIdentity) {
        Object mcc = (isSdkAtLeast28()) ? cellIdentity.getMccString() : cellIdentity.getMcc();
        return mcc == null ? JSONObject.NULL : mcc;
    }

    public final Object getMncValue(CellIdentityWcdma cellIdentity) {
        // Same switch and null mapping as getMccValue, applied to the network code.
        Object mnc = (isSdkAtLeast28()) ? cellIdentity.getMncString() : cellIdentity.getMnc();
        return mnc == null ? JSONObject.NULL : mnc;
    }
}
