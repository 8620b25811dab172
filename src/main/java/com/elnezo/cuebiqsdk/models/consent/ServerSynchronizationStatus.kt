package com.elnezo.cuebiqsdk.models.consent

/**
 * Represents the synchronization status between the Server and the SDK internal status.
 * @property regulationConsentIsSynced Tells if the current regulation consent has been synced with the server.
 * @property synchronizedLocationStatus The last synchronized location status.
 * @property synchronizedGAID The synchronization state of the Google Advertising ID.
 */
data class ServerSynchronizationStatus(
    val regulationConsentIsSynced: Boolean,
    val synchronizedLocationStatus: SynchronizedLocationStatus,
    val synchronizedGAID: SynchronizedGAID
) {
    /**
     * A changed GAID starts the synchronization over: everything is sent again, and the GAID as
     * [changedGAID] says.
     */
    fun resetValueButSyncGAID(changedGAID: SynchronizedGAID): ServerSynchronizationStatus =
        starting().copy(synchronizedGAID = changedGAID)

    companion object {
        /**
         * State before any server exchange: consent not synced, location status Unknown and GAID
         * NeverSent, so none of the three counts as synchronized yet.
         */
        fun starting(): ServerSynchronizationStatus {
            return ServerSynchronizationStatus(
                regulationConsentIsSynced = false,
                synchronizedLocationStatus = SynchronizedLocationStatus.Unknown,
                synchronizedGAID = SynchronizedGAID.NeverSent
            )
        }
    }
}
