/*
 * Implements SdkSubscriptionManager with no lookup: every call returns a new empty list or a count
 * of 0.
 */
package com.raltatia.sdk.current.common.utils;

import java.util.ArrayList;
import java.util.List;

public class PreApi22SdkSubscriptionManager implements SdkSubscriptionManager {
    @Override
    public List<SdkSubscriptionInfo> getSubscriptions() {
        return new ArrayList<>();
    }

    @Override
    public int getSubscriptionCount() {
        return 0;
    }
}
