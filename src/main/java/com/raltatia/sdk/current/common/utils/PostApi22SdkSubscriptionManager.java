/*
 * Lists active SIM subscriptions through the platform SubscriptionManager when the phone state
 * permission is held, copying each one into an SdkSubscriptionInfo. Fields that newer platform
 * versions add are filled only on API levels that provide them and are otherwise left null.
 */
package com.raltatia.sdk.current.common.utils;

import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.permissions.CommonPermissions;

import java.util.ArrayList;
import java.util.List;

public class PostApi22SdkSubscriptionManager implements SdkSubscriptionManager {

    public final CommonPermissions permissions;
    public final SubscriptionManager subscriptionManager;
    public DeviceApi deviceApi;

    public PostApi22SdkSubscriptionManager(SubscriptionManager subscriptionManager, CommonPermissions permissions, DeviceApi deviceApi) {
        this.subscriptionManager = subscriptionManager;
        this.permissions = permissions;
        this.deviceApi = deviceApi;
    }

    @Override
    public List<SdkSubscriptionInfo> getSubscriptions() {
        List<SdkSubscriptionInfo> subscriptions = new ArrayList<>();
        // Without the permission both methods report nothing: an empty list here and 0 from
        // getSubscriptionCount.
        if (!permissions.hasPhoneStatePermission()) {
            return subscriptions;
        }
        List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
        // A null list from the system is treated as no subscriptions.
        if (subscriptionInfoList == null) {
            return subscriptions;
        }
        for (SubscriptionInfo info : subscriptionInfoList) {
            Integer cardId;
            Boolean embedded;
            Integer activeDataSubscriptionId = null;

            // cardId is read from API 29, embedded from API 28 and the active data subscription id
            // from API 30. Older devices get null, so callers can tell a missing value from a real
            // one.
            if (deviceApi.isApi29OrAbove()) {
                cardId = info.getCardId();
            } else {
                cardId = null;
            }


            if (deviceApi.isApi28OrAbove()) {
                embedded = info.isEmbedded();
            } else {
                embedded = null;
            }


            if (deviceApi.isApi30OrAbove()) {
                // This static call returns one device-wide value, so every entry built in the same
                // call gets the same id. It marks which subscription carries data, not a property
                // of this entry.
                activeDataSubscriptionId = SubscriptionManager.getActiveDataSubscriptionId();
            }

            subscriptions.add(new SdkSubscriptionInfo(
                    info.getMcc(),
                    info.getMnc(),
                    info.getSubscriptionId(),
                    info.getIccId(),
                    info.getCarrierName(),
                    info.getDisplayName(),
                    info.getSimSlotIndex(),
                    info.getDataRoaming(),
                    cardId,
                    embedded,
                    activeDataSubscriptionId));
        }
        return subscriptions;
    }

    @Override
    public int getSubscriptionCount() {
        if (!permissions.hasPhoneStatePermission()) {
            return 0;
        }
        return subscriptionManager.getActiveSubscriptionInfoCount();
    }

}
