/*
 * Builds the JSON for one GSM cell on top of the base fields: country and network codes, location
 * area and cell id, signal readings, and radio details that only newer Android releases provide. A
 * field whose getter is missing on the running OS is written as JSONObject.NULL, so the key is
 * still present. Additional PLMNs are added only from Android R and are otherwise left out. The
 * per-field checks read Build.VERSION.SDK_INT, while the PLMN check asks deviceApi.
 */
package com.raltatia.sdk.current.common.measurements;

import android.os.Build;
import android.telephony.CellIdentity;
import android.telephony.CellIdentityGsm;
import android.telephony.CellInfoGsm;
import android.telephony.CellSignalStrengthGsm;

import com.raltatia.sdk.current.common.DeviceApi;

import org.json.JSONException;
import org.json.JSONObject;

public class CellInfoGsmJson extends CellInfoJson {

    public CellInfoGsmJson(CellInfoGsm cellInfo,
                           DeviceApi deviceApi) {
        super(cellInfo, deviceApi);
        try {
            CellIdentityGsm cellIdentity = cellInfo.getCellIdentity();
            CellSignalStrengthGsm cellSignalStrength = cellInfo.getCellSignalStrength();

            json.put("type", "gsm");
            json.put("mcc", getMccValue(cellIdentity));
            json.put("mnc", getMncValue(cellIdentity));
            json.put("lac", cellIdentity.getLac());
            json.put("cid", cellIdentity.getCid());
            json.put("asu", cellSignalStrength.getAsuLevel());
            json.put("dbm", cellSignalStrength.getDbm());
            json.put("level", cellSignalStrength.getLevel());
            // getArfcn needs API 24 and getBsic needs API 28. Older devices get a JSON null for
            // these keys instead of losing them.
            json.put("arfcn", isSdkAtLeast24() ? cellIdentity.getArfcn() : JSONObject.NULL);
            json.put("bsic", isSdkAtLeast28() ? cellIdentity.getBsic() : JSONObject.NULL);
            json.put("timing_advance", isSdkAtLeast26() ? cellSignalStrength.getTimingAdvance() : JSONObject.NULL);
            if (deviceApi.getSdkVersion() >= Build.VERSION_CODES.R) {
                // Upcasting lets the base class pick the GSM branch through its instanceof chain.
                json.put("additional_plmns", formatAdditionalPlmns((CellIdentity) cellIdentity));
            }
        } catch (JSONException e) {
        }
    }

    /**
     * On API 28 and later this reads the string form, which can be null and is then mapped to
     * JSONObject.NULL. Below that the int getter is boxed to an Integer, so the value is never
     * null there.
     */
    public final Object getMccValue(CellIdentityGsm cellIdentity) {
        Object mcc = (isSdkAtLeast28()) ? cellIdentity.getMccString() : cellIdentity.getMcc();
        return mcc == null ? JSONObject.NULL : mcc;
    }

    /**
     * Follows the same API 28 switch and null mapping as getMccValue, applied to the network code.
     */
    public final Object getMncValue(CellIdentityGsm cellIdentity) {
        Object mnc = (isSdkAtLeast28()) ? cellIdentity.getMncString() : cellIdentity.getMnc();
        return mnc == null ? JSONObject.NULL : mnc;
    }
}
