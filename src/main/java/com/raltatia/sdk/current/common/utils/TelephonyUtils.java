/*
 * Contract for getting telephony managers, subscription info and a subscription manager from a
 * Context, so implementations can choose how each is looked up.
 */
package com.raltatia.sdk.current.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.List;

public interface TelephonyUtils {

    TelephonyManager getTelephonyManager(Context context
    );

    SdkSubscriptionInfo getSubscriptionInfo(
        Context context,
        TelephonyManager telephonyManager
    );

    List<TelephonyManager> getTelephonyManagers(
        Context context
    );

    SdkSubscriptionManager getSubscriptionManager(
        Context context
    );
}
