/*
 * Callbacks through which permission handlers report, for each kind of permission, whether it was
 * granted.
 */
package com.calldorado.optin.helperInterfaces;

public interface PermissionLogicHandlerInterface {

    void onHandleLocationPermission(boolean granted);

    /**
     * PermissionLogicHandler calls this with the current READ_PHONE_STATE grant state.
     */
    void onHandlePhonePermission(boolean granted);


    void onHandleContactPermission(boolean granted);


    void onHandleOverlayPermission(boolean granted);

}
