package com.raltatia.datacollection.configurations;

import android.content.Context;

import com.raltatia.sdk.current.common.configurations.Resettable;

/**
 * Supplies current and SIM network identifiers, sent as query parameters of the config request.
 */
public interface NetworkConfig extends Resettable {
    String getSimNetworkId(Context context);

    String getNetworkId(Context context);
}
