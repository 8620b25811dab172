/*
 * Extends the default telephony helper with per-SIM support. When phone-state permission is held,
 * it builds one TelephonyManager per subscription, falling back to the default manager when none
 * results. It also finds which subscription a given manager belongs to. It shares the static
 * manager cache with DefaultTelephonyUtils, so whichever class fills that cache first decides what
 * both return until an entry is missing or null.
 */
package com.raltatia.datacollection.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.permissions.CommonPermissions;
import com.raltatia.sdk.current.common.utils.SdkSubscriptionInfo;
import com.raltatia.sdk.current.common.utils.SdkSubscriptionManager;

import java.util.List;

public class SubscriptionTelephonyUtils extends DefaultTelephonyUtils {

    public final CommonPermissions permissions;
    public final DeviceApi deviceApi;
    public final SdkSubscriptionManager subscriptionManager;

    public SubscriptionTelephonyUtils(CommonPermissions permissions, DeviceApi deviceApi, SdkSubscriptionManager subscriptionManager) {
        this.permissions = permissions;
        this.deviceApi = deviceApi;
        this.subscriptionManager = subscriptionManager;
    }

    @Override
    public synchronized List<TelephonyManager> getTelephonyManagers(Context appContext) {
        if (TelephonyManagerUtils.allNonNull(managers)) {
            return managers;
        }
        managers.clear();
        TelephonyManager tm = getTelephonyManager(appContext);

        // Per-subscription managers are created only with phone-state permission. Without it, or
        // with no subscriptions, the list ends up holding only the default manager.
        if (permissions.hasPhoneStatePermission()) {
            if (subscriptionManager != null) {
                List<SdkSubscriptionInfo> subscriptions = subscriptionManager.getSubscriptions();
                if (subscriptions != null && !subscriptions.isEmpty()) {
                    for (SdkSubscriptionInfo subscription : subscriptions) {
                        TelephonyManager subscriptionTelephonyManager = null;
                        // A null subscription or a missing default manager is skipped, because
                        // isPresent rejects the null manager left in those cases.
                        if (subscription != null && tm != null) {
                            subscriptionTelephonyManager = tm.createForSubscriptionId(subscription.subscriptionId);
                        }
                        if (isPresent(subscriptionTelephonyManager)) {
                            managers.add(subscriptionTelephonyManager);
                        }
                    }
                }
            }
        }

        // The fallback applies only if no subscription produced a manager, so the default manager
        // is never mixed with per-SIM ones.
        if (managers.isEmpty() && isPresent(tm)) {
            managers.add(tm);
        }

        return managers;
    }

    @Override
    public SdkSubscriptionManager getSubscriptionManager(Context appContext) {
        return subscriptionManager;
    }

    /**
     * Returns null when the manager, permission, subscription manager or subscription list is
     * missing, or when no subscription matches. Otherwise it returns the first match in list
     * order.
     */
    @Override
    public SdkSubscriptionInfo getSubscriptionInfo(Context appContext, TelephonyManager telephonyManager) {
        if (telephonyManager == null) {
            return null;
        }
        if (!permissions.hasPhoneStatePermission()) {
            return null;
        }
        if (subscriptionManager == null) {
            return null;
        }
        List<SdkSubscriptionInfo> subscriptions = subscriptionManager.getSubscriptions();
        if (subscriptions == null) {
            return null;
        }
        for (SdkSubscriptionInfo subscription : subscriptions) {
            boolean matches;
            // From Android Q the match compares SIM and network properties between the given
            // manager and one created for each subscription. If two SIMs agree on every compared
            // value, the earlier subscription wins.
            if (deviceApi.getAndroidVersion() >= Build.VERSION_CODES.Q) {
                TelephonyManager subscriptionTelephonyManager = null;
                if (subscription != null) {
                    subscriptionTelephonyManager = telephonyManager.createForSubscriptionId(subscription.subscriptionId);
                }
                if (subscriptionTelephonyManager == null) {
                    continue;
                }
                matches = telephonyManager.getSimCountryIso().equals(subscriptionTelephonyManager.getSimCountryIso())
                        && telephonyManager.getSimOperator().equals(subscriptionTelephonyManager.getSimOperator())
                        && telephonyManager.getSimOperatorName().equals(subscriptionTelephonyManager.getSimOperatorName())
                        && telephonyManager.getDataActivity() == subscriptionTelephonyManager.getDataActivity()
                        && telephonyManager.getSimState() == subscriptionTelephonyManager.getSimState()
                        && getSafeDataState(telephonyManager) == getSafeDataState(subscriptionTelephonyManager)
                        && telephonyManager.getNetworkOperator().equals(subscriptionTelephonyManager.getNetworkOperator())
                        && telephonyManager.getNetworkType() == subscriptionTelephonyManager.getNetworkType();
            } else {
                // Before Q the SIM serial number is compared with the subscription's ICCID; a null
                // serial never matches.
                String simSerialNumber = telephonyManager.getSimSerialNumber();
                matches = simSerialNumber != null && simSerialNumber.equals(subscription.iccId);
            }
            if (matches) {
                return subscription;
            }
        }
        return null;
    }

    /**
     * Returns -1 when reading the data state is denied, so both sides of the comparison above fall
     * back the same way instead of throwing.
     */
    private int getSafeDataState(TelephonyManager telephonyManager) {
        try {
            return telephonyManager.getDataState();
        } catch (SecurityException e) {
            return -1;
        }
    }

}
