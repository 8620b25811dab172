/*
 * Converts the stored synchronization status to the domain model and back, field by field. The
 * consent-synced flag is copied as is. The location status and the GAID sync state are mapped
 * variant by variant. The companion's conversion pairs toModel with fromModel. It gives storage
 * code one object that reads raw values as models and writes models as raw values. Both directions
 * use exhaustive when expressions over sealed types. Adding a variant on either side therefore
 * breaks compilation until both mappings handle it.
 */
package com.elnezo.cuebiqsdk.sdk2.models.rawmodels

import com.elnezo.cuebiqsdk.sdk2.models.consent.LocationStatus
import com.elnezo.cuebiqsdk.sdk2.models.consent.ServerSynchronizationStatus
import com.elnezo.cuebiqsdk.sdk2.models.consent.SyncGAID
import com.elnezo.cuebiqsdk.sdk2.storage.Conversion

internal data class ServerSynchronizationStatusRawV1(
        val regulationConsentIsSynced: Boolean,
        val locationStatus: LocationStatusRawV1,
        val syncGAID: SyncGAIDRawV1
) {

    /**
     * The constructor arguments are positional, so their order must match the model's parameters:
     * flag, location status, then GAID state.
     */
    fun toModel(): ServerSynchronizationStatus {
        return ServerSynchronizationStatus(
                regulationConsentIsSynced,
                locationStatus.run {
                    // Unknown is matched by equality as a single value. Known is matched by type
                    // because it carries the service and permission statuses, which convert
                    // through their own toModel.
                    when (this) {
                        LocationStatusRawV1.Unknown -> LocationStatus.Unknown
                        is LocationStatusRawV1.Known -> LocationStatus.Known(
                                this.locationServiceStatus.toModel(),
                                this.locationPermissionStatus.toModel()
                        )
                    }
                },
                syncGAID.run {
                    // Only PreviousAndCurrentShouldBeSend carries data, the previous GAID, which
                    // is passed across unchanged. The other three states map one to one.
                    when (this) {
                        is SyncGAIDRawV1.PreviousAndCurrentShouldBeSend -> SyncGAID.PreviousAndCurrentShouldBeSend(
                                this.previousGaid
                        )
                        SyncGAIDRawV1.NeverSent -> SyncGAID.NeverSent
                        SyncGAIDRawV1.CurrentShouldBeSend -> SyncGAID.CurrentShouldBeSend
                        SyncGAIDRawV1.Sent -> SyncGAID.Sent
                    }
                }
        )
    }

    companion object {

        /**
         * The first lambda turns a raw value into a model, and the trailing lambda turns a model
         * back into a raw value.
         */
        val conversion = Conversion<ServerSynchronizationStatusRawV1, ServerSynchronizationStatus>(
                {
                    it.toModel()
                }
        ) {
            fromModel(it)
        }

        /**
         * Mirrors toModel. Nested location statuses go through each raw type's fromModel factory
         * instead of an instance method.
         */
        fun fromModel(serverStatus: ServerSynchronizationStatus): ServerSynchronizationStatusRawV1 {
            return ServerSynchronizationStatusRawV1(
                    serverStatus.regulationConsentIsSynced,
                    serverStatus.locationStatus.run {
                        when (this) {
                            LocationStatus.Unknown -> LocationStatusRawV1.Unknown
                            is LocationStatus.Known -> LocationStatusRawV1.Known(
                                    LocationServiceStatusRawV1.fromModel(
                                            this.locationServiceStatus
                                    ),
                                    LocationPermissionStatusRawV1.fromModel(
                                            this.locationPermissionStatus
                                    )
                            )
                        }
                    },
                    serverStatus.syncGAID.run {
                        // Each GAID state maps to the raw state of the same name, and the previous
                        // GAID value is kept.
                        when (this) {
                            is SyncGAID.PreviousAndCurrentShouldBeSend -> SyncGAIDRawV1.PreviousAndCurrentShouldBeSend(
                                    this.previousGaid
                            )
                            SyncGAID.NeverSent -> SyncGAIDRawV1.NeverSent
                            SyncGAID.CurrentShouldBeSend -> SyncGAIDRawV1.CurrentShouldBeSend
                            SyncGAID.Sent -> SyncGAIDRawV1.Sent
                        }
                    }
            )
        }
    }
}
