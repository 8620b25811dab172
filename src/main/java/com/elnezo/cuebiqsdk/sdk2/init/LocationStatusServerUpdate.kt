/*
 * Builds the device's current location status from the OS location service and permission state,
 * and sends it to the server only when it is known and differs from the status last recorded as
 * synced. The call needs an available GAID, the package name and the app key, and fails without
 * calling when `zip` gives null. On success the new status is written into the stored consent so
 * the next run skips the call; on failure nothing is stored, so a later run tries again.
 */
package com.elnezo.cuebiqsdk.sdk2.init

import com.elnezo.cuebiqsdk.ElnezoSDKImpl
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.sdk2.SDKStatusAccessor
import com.elnezo.cuebiqsdk.sdk2.SdkContext
import com.elnezo.cuebiqsdk.sdk2.api.SyncLocationStatusClient
import com.elnezo.cuebiqsdk.sdk2.current
import com.elnezo.cuebiqsdk.sdk2.extension.zip
import com.elnezo.cuebiqsdk.sdk2.models.consent.GAID
import com.elnezo.cuebiqsdk.sdk2.models.consent.LocationStatus
import com.elnezo.cuebiqsdk.sdk2.models.consent.updateLocationStatus
import com.elnezo.cuebiqsdk.sdk2.modify

data class LocationStatusServerUpdate(
    private val sdkStatusAccessor: SDKStatusAccessor,
    private val syncLocationStatusClient: SyncLocationStatusClient,
    private val sdkContext: SdkContext
) {

    fun updateServerIfNeeded(): QTry<Unit, ElnezoError> {

        val locationStatus = LocationStatus.build(current.locationServiceStatus(), current.locationPermissionStatus(current.osVersion()))

        ElnezoSDKImpl.log("LocationStatusServerUpdate -> locationStatus is: $locationStatus")

        // A status that is not Known is never sent or saved; the caller gets a failure.
        if (locationStatus !is LocationStatus.Known) {
            return QTry.failure(ElnezoError.missingMandatoryParam("location status"))
        }

        // A saved Unknown never counts as a match, so it always leads to an API call.
        val savedLocationStatus = sdkStatusAccessor.get().consent.serverSynchronizationStatus.locationStatus

        //Same status already sent, skip API call
        return if (savedLocationStatus != LocationStatus.Unknown &&
            savedLocationStatus == locationStatus) {
            QTry.success(Unit)
        } else {
            (sdkStatusAccessor.get().consent.gaid as? GAID.Available)
                .zip(current.packageName(), sdkContext.appKey)
                .let { tuple ->
                    if (tuple != null) QTry.success(tuple)
                    else QTry.failure(ElnezoError.missingMandatoryParam("mandatory param for API call"))
                }
                .flatMap { (gaid, packageName, appKey) ->
                    ElnezoSDKImpl.log("LocationStatus API call started")

                    syncLocationStatusClient.executeCall(locationStatus, gaid.gaid, packageName, appKey)
                }
                .onSuccess {
                    ElnezoSDKImpl.log("Modify saved LocationStatus: $locationStatus")
                    // The status is saved only after the server accepted it, so a failed call
                    // leaves the old value and is retried.
                    sdkStatusAccessor.modify {
                        copy(consent = consent.updateLocationStatus(locationStatus))
                    }
                }
                .onFailure {
                    ElnezoSDKImpl.log("LocationStatusServerUpdate API call failed with: $it")
                }
        }
    }
}
