/*
 * Immutable snapshot combining the GAID, coverage, regulation consent and server synchronization
 * status.
 */
package com.elnezo.cuebiqsdk.sdk2.models.consent

data class Consent(
        val gaid: GAID,
        val coverage: Coverage,
        val regulation: RegulationConsent,
        val serverSynchronizationStatus: ServerSynchronizationStatus
);
