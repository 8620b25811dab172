/*
 * Supplies TelephonyManager instances from one cached default manager and a static list shared
 * with subclasses. Both subscription methods return null, so there is no per-SIM support here.
 * getTelephonyManagers returns the cached list while it is non-empty and holds no nulls; otherwise
 * it rebuilds the list with the default manager, if that manager exists.
 */
package com.raltatia.datacollection.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.raltatia.sdk.current.common.utils.SdkSubscriptionInfo;
import com.raltatia.sdk.current.common.utils.SdkSubscriptionManager;
import com.raltatia.sdk.current.common.utils.TelephonyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultTelephonyUtils implements TelephonyUtils {

    /**
     * Static and filled from the first context passed in. Later calls reuse it regardless of which
     * context they pass.
     */
    public static TelephonyManager telephonyManager;
    /**
     * Static, so this instance and any SubscriptionTelephonyUtils share one cache, and whichever
     * fills it first is reused by both.
     */
    public static final List<TelephonyManager> managers =
            Collections.synchronizedList(new ArrayList<TelephonyManager>());

    @Override
    public synchronized List<TelephonyManager> getTelephonyManagers(Context appContext) {
        if (TelephonyManagerUtils.allNonNull(managers)) {
            return managers;
        }
        // The list is cleared before rebuilding so stale or null entries cannot survive a refresh.
        managers.clear();
        TelephonyManager tm = getTelephonyManager(appContext);
        if (isPresent(tm)) {
            managers.add(tm);
        }

        return managers;
    }

    @Override
    public synchronized TelephonyManager getTelephonyManager(Context context) {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        return telephonyManager;
    }

    public boolean isPresent(TelephonyManager tm) {
        return tm != null;
    }

    @Override
    public SdkSubscriptionManager getSubscriptionManager(Context appContext) {
        return null;
    }

    @Override
    public SdkSubscriptionInfo getSubscriptionInfo(Context appContext, TelephonyManager telephonyManager) {
        return null;
    }
}
