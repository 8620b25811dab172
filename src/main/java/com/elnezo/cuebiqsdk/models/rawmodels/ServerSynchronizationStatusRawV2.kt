/*
 * Stores the server synchronization status (consent sync flag, location status and GAID sync
 * state) and maps it to and from ServerSynchronizationStatus. Each model variant has a raw
 * counterpart, and the mapping is one to one in both directions. conversion packs toModel and
 * fromModel together for code that reads and writes through Conversion. equals and hashCode cover
 * the three properties.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.models.consent.ServerSynchronizationStatus
import com.elnezo.cuebiqsdk.models.consent.SynchronizedGAID
import com.elnezo.cuebiqsdk.models.consent.SynchronizedLocationStatus
import com.elnezo.cuebiqsdk.storage.Conversion

/**
 * Private shorthand used only inside this file.
 */
private typealias RawSyncStatus = ServerSynchronizationStatusRawV2

internal data class ServerSynchronizationStatusRawV2(

    val regulationConsentIsSynced: Boolean,

    val locationStatus: LocationStatusRawV2,

    val syncGAID: SyncGAIDRawV2,

) {

    companion object {

        /**
         * The first lambda turns a raw value into the model and the second, fromModel, turns a
         * model into raw.
         */
        val conversion: Conversion<RawSyncStatus, ServerSynchronizationStatus> = Conversion({ raw: RawSyncStatus ->
            raw.toModel()
        }, Companion::fromModel)

        /**
         * Each when has no else branch, so every location and GAID variant needs its own explicit
         * mapping here.
         */
        fun fromModel(
            serverStatus: ServerSynchronizationStatus
        ): RawSyncStatus = RawSyncStatus(
            regulationConsentIsSynced = serverStatus.regulationConsentIsSynced,
            locationStatus = when (val o = serverStatus.synchronizedLocationStatus) {
                // Known carries both statuses, each converted by its own RawV1 converter.
                SynchronizedLocationStatus.Unknown -> LocationStatusRawV2.Unknown
                is SynchronizedLocationStatus.Known -> LocationStatusRawV2.Known(
                    locationServiceStatus = LocationServiceStatusRawV1.fromModel(o.locationServiceStatus),
                    locationPermissionStatus = LocationPermissionStatusRawV1.fromModel(o.locationPermissionStatus)
                )
            },
            syncGAID = when (val o = serverStatus.synchronizedGAID) {
                is SynchronizedGAID.PreviousAndCurrentShouldBeSend -> SyncGAIDRawV2.PreviousAndCurrentShouldBeSend(o.previousGaid)
                // Of the GAID variants, only PreviousAndCurrentShouldBeSend carries data, and its
                // previousGaid is copied unchanged; these three map by name.
                SynchronizedGAID.NeverSent -> SyncGAIDRawV2.NeverSent
                SynchronizedGAID.CurrentShouldBeSend -> SyncGAIDRawV2.CurrentShouldBeSend
                SynchronizedGAID.Sent -> SyncGAIDRawV2.Sent
            }
        )

    }

    /**
     * Mirror of fromModel, taking every raw variant back to the model variant of the same name.
     */
    fun toModel() = ServerSynchronizationStatus(
        regulationConsentIsSynced = this.regulationConsentIsSynced,
        synchronizedLocationStatus = when (val o = this.locationStatus) {
            // The service status is converted through a function reference and the permission
            // status by a direct call; both reach the same toModel converters.
            LocationStatusRawV2.Unknown -> SynchronizedLocationStatus.Unknown
            is LocationStatusRawV2.Known -> SynchronizedLocationStatus.Known(
                locationServiceStatus = o.locationServiceStatus.let(LocationServiceStatusRawV1::toModel),
                locationPermissionStatus = o.locationPermissionStatus.toModel()
            )
        },
        synchronizedGAID = when (val o = this.syncGAID) {
            is SyncGAIDRawV2.PreviousAndCurrentShouldBeSend -> SynchronizedGAID.PreviousAndCurrentShouldBeSend(o.previousGaid)
            SyncGAIDRawV2.NeverSent -> SynchronizedGAID.NeverSent
            SyncGAIDRawV2.CurrentShouldBeSend -> SynchronizedGAID.CurrentShouldBeSend
            SyncGAIDRawV2.Sent -> SynchronizedGAID.Sent
        }
    )

    /**
     * Compares the three properties in the same order that hashCode combines them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServerSynchronizationStatusRawV2) return false

        if (regulationConsentIsSynced != other.regulationConsentIsSynced) return false
        if (locationStatus != other.locationStatus) return false
        if (syncGAID != other.syncGAID) return false

        return true
    }

    /**
     * Example: a true consent flag starts at 1, and the result becomes 31 plus the location status
     * hash.
     */
    override fun hashCode(): Int {
        var result = if (regulationConsentIsSynced) 1 else 0
        result = 31 * result + locationStatus.hashCode()
        result = 31 * result + syncGAID.hashCode()
        return result
    }

}
