/*
 * Converts the version-1 raw form of the server synchronization status to the domain
 * ServerSynchronizationStatus and back. toModel and fromModel mirror each other: the consent flag
 * is copied as is, the location status becomes Known (with service and permission sub-statuses) or
 * Unknown, and each GAID sync state maps to its namesake. The companion's conversion pairs the two
 * functions.
 */
package com.elnezo.cuebiqsdk.usecase.init.migration.gson

import com.elnezo.cuebiqsdk.models.consent.ServerSynchronizationStatus
import com.elnezo.cuebiqsdk.models.consent.SynchronizedGAID
import com.elnezo.cuebiqsdk.models.consent.SynchronizedLocationStatus
import com.elnezo.cuebiqsdk.models.rawmodels.LocationPermissionStatusRawV1
import com.elnezo.cuebiqsdk.models.rawmodels.LocationServiceStatusRawV1
import com.elnezo.cuebiqsdk.models.rawmodels.toModel
import com.elnezo.cuebiqsdk.storage.Conversion

internal data class ServerSynchronizationStatusRawV1(
    val regulationConsentIsSynced: Boolean,
    val locationStatus: LocationStatusRawV1,
    val syncGAID: SyncGAIDRawV1
) {
    /**
     * Both when expressions have no else branch, so adding a subclass to LocationStatusRawV1 or
     * SyncGAIDRawV1 stops this from compiling until the new case is mapped.
     */
    fun toModel(): ServerSynchronizationStatus =
        ServerSynchronizationStatus(
            regulationConsentIsSynced = regulationConsentIsSynced,
            synchronizedLocationStatus = when (locationStatus) {
                is LocationStatusRawV1.Known -> {
                    // Each sub-status is converted by a toModel extension imported from rawmodels.
                    // These are the counterparts of the raw types' fromModel calls used in
                    // fromModel below.
                    SynchronizedLocationStatus.Known(
                        locationServiceStatus = locationStatus.locationServiceStatus.toModel(),
                        locationPermissionStatus = locationStatus.locationPermissionStatus.toModel()
                    )
                }
                LocationStatusRawV1.Unknown -> SynchronizedLocationStatus.Unknown
            },
            synchronizedGAID = when (syncGAID) {
                // The object cases map one to one. Only PreviousAndCurrentShouldBeSend carries
                // data, and its previousGaid string is passed through unchanged.
                SyncGAIDRawV1.CurrentShouldBeSend -> SynchronizedGAID.CurrentShouldBeSend
                SyncGAIDRawV1.NeverSent -> SynchronizedGAID.NeverSent
                SyncGAIDRawV1.Sent -> SynchronizedGAID.Sent
                is SyncGAIDRawV1.PreviousAndCurrentShouldBeSend ->
                    SynchronizedGAID.PreviousAndCurrentShouldBeSend(syncGAID.previousGaid)
            }
        )

    companion object {
        // Pairs the raw-to-model function with the model-to-raw function. In both directions, each
        // branch here maps a case to its namesake.
        val conversion = Conversion<ServerSynchronizationStatusRawV1, ServerSynchronizationStatus>(
            ServerSynchronizationStatusRawV1::toModel,
            ::fromModel
        )

        // Inverse of toModel. For example, a Known location status becomes
        // LocationStatusRawV1.Known, with each sub-status converted by its raw type's fromModel.
        fun fromModel(serverStatus: ServerSynchronizationStatus): ServerSynchronizationStatusRawV1 =
            ServerSynchronizationStatusRawV1(
                regulationConsentIsSynced = serverStatus.regulationConsentIsSynced,
                locationStatus = when (serverStatus.synchronizedLocationStatus) {
                    is SynchronizedLocationStatus.Known ->
                        LocationStatusRawV1.Known(
                            locationServiceStatus =
                            LocationServiceStatusRawV1.fromModel(serverStatus.synchronizedLocationStatus.locationServiceStatus),
                            locationPermissionStatus =
                            LocationPermissionStatusRawV1.fromModel(serverStatus.synchronizedLocationStatus.locationPermissionStatus)
                        )
                    SynchronizedLocationStatus.Unknown -> LocationStatusRawV1.Unknown
                },
                syncGAID = when (serverStatus.synchronizedGAID) {
                    // Mirrors the GAID mapping in toModel, listed in a different order. The order
                    // has no effect, because each branch matches exactly one case.
                    SynchronizedGAID.Sent -> SyncGAIDRawV1.Sent
                    SynchronizedGAID.CurrentShouldBeSend -> SyncGAIDRawV1.CurrentShouldBeSend
                    SynchronizedGAID.NeverSent -> SyncGAIDRawV1.NeverSent
                    is SynchronizedGAID.PreviousAndCurrentShouldBeSend ->
                        SyncGAIDRawV1.PreviousAndCurrentShouldBeSend(serverStatus.synchronizedGAID.previousGaid)
                }
            )
    }
}
