/*
 * Abstract base for the per-technology cell JSON builders. Its constructor fills the shared keys
 * (registered flag, timestamps and connection status) before a subclass constructor adds its own.
 * It also gives subclasses the API-level checks that decide whether a getter exists, and formats
 * additional PLMN sets as bracketed strings. A JSONException in the constructor is swallowed,
 * leaving the keys written so far.
 */
package com.raltatia.sdk.current.common.measurements;

import android.os.Build;
import android.os.SystemClock;
import android.telephony.CellIdentity;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;

import com.raltatia.sdk.current.common.DeviceApi;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CellInfoJson {
    public final DeviceApi deviceApi;

    /**
     * Created once per instance and filled in order, first by this constructor and then by the
     * subclass constructor. Callers read the finished result from here.
     */
    public final JSONObject json = new JSONObject();

    public CellInfoJson(CellInfo cellInfo,
                        DeviceApi deviceApi) {
        this.deviceApi = deviceApi;

        try {
            json.put("registered", cellInfo.isRegistered());

            putTimestamps(cellInfo, deviceApi);
            // Connection status needs API 28. Older devices get an explicit JSON null, so the key
            // is still written.
            json.put("connection_status", (isSdkAtLeast28())
                    ? cellInfo.getCellConnectionStatus() : JSONObject.NULL);

        } catch (JSONException e) {
        }
    }

    public void putTimestamps(CellInfo cellInfo,
                              DeviceApi deviceApi) throws JSONException {
        // Reads the running OS level directly rather than asking deviceApi.
        int sdkInt = Build.VERSION.SDK_INT;
        // Below API 17, neither timestamp key is written.
        if (sdkInt < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }
        long timestamp;
        long timestampAbsoluteMillis;

        // From API 30 the platform reports milliseconds since boot, converted to nanoseconds for
        // the timestamp key. Earlier releases report nanoseconds since boot, converted to
        // milliseconds.
        if (sdkInt >= Build.VERSION_CODES.R) {
            timestampAbsoluteMillis = cellInfo.getTimestampMillis();
            timestamp = TimeUnit.MILLISECONDS.toNanos(timestampAbsoluteMillis);
        } else {
            timestamp = cellInfo.getTimeStamp();
            timestampAbsoluteMillis = TimeUnit.NANOSECONDS.toMillis(cellInfo.getTimeStamp());
        }
        // Convert the boot-relative timestamp into wall-clock time
        timestampAbsoluteMillis = System.currentTimeMillis() - (SystemClock.elapsedRealtime() - timestampAbsoluteMillis);

        // Example: a wall clock of 1,000,000 ms, elapsedRealtime of 50,000 ms and a cell stamp at
        // 48,000 ms since boot give 1,000,000 - (50,000 - 48,000) = 998,000 ms.
        json.put("timestamp_absolute", timestampAbsoluteMillis);

        // Unlike timestamp_absolute, this key keeps the boot-relative nanosecond value.
        json.put("timestamp", timestamp);
    }

    public boolean isSdkAtLeast24() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public boolean isSdkAtLeast26() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public boolean isSdkAtLeast28() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Picks the concrete identity type with instanceof so that each subtype's getAdditionalPlmns
     * is reached. Any other type, such as a CDMA identity, yields the string "[]".
     */
    public String formatAdditionalPlmns(CellIdentity cellIdentity) {
        if (cellIdentity instanceof CellIdentityNr) {
            return formatPlmnSet(((CellIdentityNr) cellIdentity).getAdditionalPlmns());
        } else if (cellIdentity instanceof CellIdentityLte) {
            return formatPlmnSet(((CellIdentityLte) cellIdentity).getAdditionalPlmns());
        } else if (cellIdentity instanceof CellIdentityWcdma) {
            return formatPlmnSet(((CellIdentityWcdma) cellIdentity).getAdditionalPlmns());
        } else if (cellIdentity instanceof CellIdentityTdscdma) {
            return formatPlmnSet(((CellIdentityTdscdma) cellIdentity).getAdditionalPlmns());
        } else if (cellIdentity instanceof CellIdentityGsm) {
            return formatPlmnSet(((CellIdentityGsm) cellIdentity).getAdditionalPlmns());
        }
        return Collections.emptyList().toString();
    }

    /**
     * Copies the set into an array and prints it with Arrays.toString, in the set's iteration
     * order. For example, a set holding "00101" gives "[00101]", and an empty set gives "[]".
     */
    public final String formatPlmnSet(Set<String> plmnSet) {
        return Arrays.toString(plmnSet.toArray(new String[plmnSet.size()]));
    }
}
