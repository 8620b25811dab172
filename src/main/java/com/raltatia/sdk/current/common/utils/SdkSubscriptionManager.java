/*
 * Contract for listing active subscriptions and counting them.
 */
package com.raltatia.sdk.current.common.utils;

import java.util.List;

public interface SdkSubscriptionManager {
    List<SdkSubscriptionInfo> getSubscriptions();
    int getSubscriptionCount();
}
