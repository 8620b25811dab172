/*
 * Holds the eUICC manager, the telephony manager and the device-API helper, with value equality
 * over all three fields; it exposes no query methods of its own.
 */
package com.raltatia.sdk.current.common.measurements.base;

import android.telephony.TelephonyManager;
import android.telephony.euicc.EuiccManager;

import com.raltatia.sdk.current.common.DeviceApi;

public class CurrentEsimStatus implements EsimStatus {

    public final EuiccManager euiccManager;
    public TelephonyManager telephonyManager;
    public DeviceApi deviceApi;

    public CurrentEsimStatus(EuiccManager euiccManager, TelephonyManager telephonyManager, DeviceApi deviceApi) {
        this.euiccManager = euiccManager;
        this.telephonyManager = telephonyManager;
        this.deviceApi = deviceApi;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes rather than using instanceof means a subclass instance never
        // equals this one.
        if (o == null || CurrentEsimStatus.class != o.getClass()) return false;

        CurrentEsimStatus that = (CurrentEsimStatus) o;

        // Each field comparison treats two nulls as equal and a null against a non-null as
        // unequal.
        if (euiccManager != null ? !euiccManager.equals(that.euiccManager) : that.euiccManager != null)
            return false;
        if (telephonyManager != null ? !telephonyManager.equals(that.telephonyManager) : that.telephonyManager != null)
            return false;
        return deviceApi != null ? deviceApi.equals(that.deviceApi) : that.deviceApi == null;
    }

    @Override
    public int hashCode() {
        // A null field contributes 0 to the usual 31-multiplier combination, which keeps hashCode
        // consistent with equals.
        int result = euiccManager != null ? euiccManager.hashCode() : 0;
        result = 31 * result + (telephonyManager != null ? telephonyManager.hashCode() : 0);
        result = 31 * result + (deviceApi != null ? deviceApi.hashCode() : 0);
        return result;
    }
}
