/*
 * Pairs a list of Android CellInfo records with a DeviceApi handle and a JSON array that starts
 * empty. The constructor stores both arguments as given.
 */
package com.raltatia.sdk.current.common.measurements;

import android.telephony.CellInfo;

import com.raltatia.sdk.current.common.DeviceApi;

import java.util.List;

import org.json.JSONArray;

public class CellInfoAdapter {
    public List<CellInfo> cellInfos;
    public DeviceApi deviceApi;

    /**
     * A fresh empty array is created for each instance, so instances never share it.
     */
    public JSONArray json = new JSONArray();

    public CellInfoAdapter(List<CellInfo> cellInfos,
                           DeviceApi deviceApi) {
        this.cellInfos = cellInfos;
        this.deviceApi = deviceApi;
    }
}
