/*
 * Tracks what has been synced with the server: the regulation consent flag, the location status
 * and the GAID sync stage.
 */
package com.elnezo.cuebiqsdk.sdk2.models.consent

data class ServerSynchronizationStatus(
    val regulationConsentIsSynced: Boolean,
    val locationStatus: LocationStatus,
    val syncGAID: SyncGAID
) {

    companion object {

        fun starting() = ServerSynchronizationStatus(
            false,
            LocationStatus.Unknown,
            SyncGAID.NeverSent
        )

    }

}

/**
 * Resets consent sync and location to their starting values but keeps the given GAID stage,
 * whereas starting() sets that stage to NeverSent.
 */
fun ServerSynchronizationStatus.resetValueButSyncGAID(syncGAID: SyncGAID) = copy(
    false,
    LocationStatus.Unknown,
    syncGAID
)
