/*
 * Bundles the GAID, coverage, regulation answer, server sync state and collection status into one
 * immutable value.
 */
package com.elnezo.cuebiqsdk.models.consent

data class Consent(
    val gaid: GAID,
    val coverage: Coverage,
    val regulation: RegulationConsent,
    val serverSynchronizationStatus: ServerSynchronizationStatus,
    val collectionStatus: CollectionStatus
)
