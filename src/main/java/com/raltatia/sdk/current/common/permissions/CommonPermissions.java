package com.raltatia.sdk.current.common.permissions;

/**
 * An interface for checking whether this SDK has the required permissions.
 */
public interface CommonPermissions {

    boolean hasLocationPermission();

    /**
     * ConnectionInfo and PostApi22SdkSubscriptionManager skip phone-state reads when this returns
     * false.
     */
    boolean hasPhoneStatePermission();

    boolean hasNetworkStatePermission();
}
