/*
 * Pushes the stored regulation consent to the server, but only when the stored consent says it
 * should be sent and holds an answer. The stored consent is zipped with the checkRequirements
 * result, and the answer is pulled out of it. syncConsentClient then sends that answer along with
 * the requirement fields. On success, the stored consent is marked as sent through
 * sdkStatusAccessor. Ignored errors stand for skip cases and are discarded; any other failure is
 * logged.
 */
package com.elnezo.cuebiqsdk.sdk2.regulation

import com.elnezo.cuebiqsdk.ElnezoSDKImpl
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.kotlinfeat.discardErrorIf
import com.elnezo.cuebiqsdk.sdk2.SDKStatusAccessor
import com.elnezo.cuebiqsdk.sdk2.SdkContext
import com.elnezo.cuebiqsdk.sdk2.api.SyncConsentClient
import com.elnezo.cuebiqsdk.sdk2.extension.Tuple2
import com.elnezo.cuebiqsdk.sdk2.models.consent.RegulationStatus
import com.elnezo.cuebiqsdk.sdk2.models.consent.changeRegulationSentStatusIfPossibleTo
import com.elnezo.cuebiqsdk.sdk2.models.consent.shouldSendRegulationConsent
import com.elnezo.cuebiqsdk.sdk2.modify

class RegulationConsentServerUpdate(private val sdkStatusAccessor: SDKStatusAccessor,
                                    private val syncConsentClient: SyncConsentClient,
                                    private val sdkContext: SdkContext): RegulationConsentRemoteSynchronization {

    override fun updateServerIfNeeded(): QTry<Unit, ElnezoError> {
        // The error combiner returns its second argument, so when both sides fail the requirements
        // error outranks the Ignored skip and is logged instead of discarded.
        return QTry.zipMerge(
                QTry.success(sdkStatusAccessor.get().consent)
                        // do not send consent if not needed
                        .filterOr({ ElnezoError.ignored() }, { it.shouldSendRegulationConsent() }),
                checkRequirements(sdkContext, sdkStatusAccessor),
                { _, _err -> _err })
                .flatMap {
                    (_consent, _requirements) ->
                    val regulationAnswer = _consent
                            ?.regulation
                            ?.regulationStatus as? RegulationStatus.Answered
                    // Only an Answered status can be sent; a null consent, a null regulation or
                    // any other status becomes an Ignored failure rather than a reported error.
                    when (regulationAnswer) {
                        null -> QTry.failure(ElnezoError.ignored())
                        else -> QTry.success(Tuple2(_first = regulationAnswer, _second = _requirements))
                    }
                }
                .flatMap {
                    (_regulationAnswer, _requirements) ->
                    ElnezoSDKImpl.log("consent updateServerIfNeeded -> sending consent")
                    syncConsentClient.executeCall(
                            _regulationAnswer, _requirements.gaid, _requirements.packageName,
                            _requirements.appVersion, _requirements.elnezoSDKVersion, _requirements.osVersion,
                            _requirements.locale, _requirements.appKey
                    )
                }
                .onSuccess {
                    ElnezoSDKImpl.log("consent updateServerIfNeeded -> consent is sync with server")

                    // This runs only after executeCall succeeded, so a consent the server did not
                    // accept is never marked as sent.
                    sdkStatusAccessor.modify {
                        copy(consent = changeRegulationSentStatusIfPossibleTo(consent, true))
                    }
                }
                .discardErrorIf { it is ElnezoError.Ignored }
                .onFailure { ElnezoSDKImpl.log("updateServerIfNeeded ends with error: $it") }
    }
}
