/*
 * Fetches the device GAID from the contextual provider and, only when it is an Available value,
 * writes it into the consent section of the stored SDK status. Any other GAID state becomes a
 * gaidUnavailable failure, and nothing is written.
 */
package com.elnezo.cuebiqsdk.usecase.init.gaid

import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.currentContextual
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.kotlinfeat.extension.filterIsInstanceOf
import com.elnezo.cuebiqsdk.kotlinfeat.orFailure
import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.models.consent.updatingGAIDIfNeeded
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import com.elnezo.cuebiqsdk.storage.accessor.modify

data class RetrieveAndUpdateGAID(private val sdkStatusAccessor: SDKStatusAccessor) {

    companion object {
        /**
         * Built lazily on first access and wired to the standard status accessor.
         */
        val standard by lazy { RetrieveAndUpdateGAID(SDKStatusAccessor.standard) }
    }

    /**
     * On success the value is Unit, so callers learn only whether an available GAID was found,
     * because the final map drops the GAID itself.
     */
    fun retrieveAndUpdate(): QTry<Unit, ElnezoError> =
        currentContextual.gaid()
            .filterIsInstanceOf(GAID.Available::class)
            .orFailure { ElnezoError.gaidUnavailable() }
            .onSuccess { gaidModel ->
                current.internalLogger().info("UpdateRegulationConsentInit -> saving new GAID and check if GAID is modified")
                // Only the consent field of the stored status is replaced, and
                // updatingGAIDIfNeeded decides whether the new GAID actually changes it.
                sdkStatusAccessor.modify {
                    it.copy(
                        consent = it.consent.updatingGAIDIfNeeded(gaidModel)
                    )
                }
            }.map { }
}
