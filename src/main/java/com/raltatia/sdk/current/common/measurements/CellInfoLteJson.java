/*
 * Builds the JSON for one LTE cell after the base fields: codes, cell and tracking-area
 * identifiers, PCI, signal readings and version-gated radio values. A value is written as JSON
 * null when the running OS lacks its getter. The EN-DC flag is not read from an API; it is parsed
 * out of the record's toString text. Additional PLMNs are added only when deviceApi reports
 * Android R or later.
 */
package com.raltatia.sdk.current.common.measurements;

import android.os.Build;
import android.telephony.CellIdentity;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfoLte;
import android.telephony.CellSignalStrengthLte;

import com.raltatia.sdk.current.common.DeviceApi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CellInfoLteJson extends CellInfoJson {

    public CellInfoLteJson(CellInfoLte cellInfo,
                           DeviceApi deviceApi) {
        super(cellInfo, deviceApi);
        try {
            CellIdentityLte cellIdentity = cellInfo.getCellIdentity();
            CellSignalStrengthLte cellSignalStrength = cellInfo.getCellSignalStrength();

            json.put("type", "lte");
            json.put("mcc", getMccValue(cellIdentity));
            json.put("mnc", getMncValue(cellIdentity));
            json.put("dbm", cellSignalStrength.getDbm());
            json.put("level", cellSignalStrength.getLevel());
            json.put("ci", cellIdentity.getCi());
            json.put("tac", cellIdentity.getTac());
            json.put("pci", cellIdentity.getPci());
            // Timing advance has no version gate and is always read from the signal object.
            json.put("timing_advance", cellSignalStrength.getTimingAdvance());
            // The key name erfcn differs from the getter name, and renaming it changes the output
            // format. Bandwidth needs API 28, and the three reference-signal values need API 26.
            json.put("erfcn", isSdkAtLeast24() ? cellIdentity.getEarfcn() : JSONObject.NULL);
            json.put("bandwidth", isSdkAtLeast28() ? cellIdentity.getBandwidth() : JSONObject.NULL);
            json.put("rsrp", isSdkAtLeast26() ? cellSignalStrength.getRsrp() : JSONObject.NULL);
            json.put("rssnr", isSdkAtLeast26() ? cellSignalStrength.getRssnr() : JSONObject.NULL);
            json.put("rsrq", isSdkAtLeast26() ? cellSignalStrength.getRsrq() : JSONObject.NULL);
            // The whole record's text is passed in, so the result depends on how the platform
            // formats CellInfoLte.toString.
            json.put("endc_available", isEndcAvailable(cellInfo.toString()));
            if (deviceApi.getSdkVersion() >= Build.VERSION_CODES.R) {
                json.put("additional_plmns", formatAdditionalPlmns((CellIdentity) cellIdentity));
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Searches for isEndcAvailable = true or isEndcAvailable = false, allowing any spaces around
     * the equals sign. A match containing true yields true. Anything else, including no match,
     * yields false, because Boolean.parseBoolean returns false for null.
     */
    public boolean isEndcAvailable(String cellInfoLte) {
        Pattern p = Pattern.compile("isEndcAvailable\\s*=\\s*(true|false)");
        Matcher m = p.matcher(cellInfoLte);
        String match;

        boolean result;
        if (m.find()) {
            match = m.group();
            boolean isEndcAvailable = match.contains("true");
            result = isEndcAvailable;
        } else {
            result = Boolean.parseBoolean((String) null);
        }

        return result;
    }

    /**
     * Uses the same API 28 string-or-int switch as the GSM builder. A null string code becomes
     * JSONObject.NULL.
     */
    public final Object getMncValue(CellIdentityLte cellIdentity) {
        Object mnc = (isSdkAtLeast28()) ? cellIdentity.getMncString() : cellIdentity.getMnc();
        return mnc == null ? JSONObject.NULL : mnc;
    }

    public final Object getMccValue(CellIdentityLte cellIdentity) {
        Object mcc = (isSdkAtLeast28()) ? cellIdentity.getMccString() : cellIdentity.getMcc();
        return mcc == null ? JSONObject.NULL : mcc;
    }
}
