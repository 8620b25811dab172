package com.elnezo.cuebiqsdk.api.concrete.async

import com.elnezo.cuebiqsdk.api.generic.HttpAction
import com.elnezo.cuebiqsdk.api.generic.HttpHeader
import com.elnezo.cuebiqsdk.api.generic.RequestConfiguration
import com.elnezo.cuebiqsdk.api.generic.StandardMediaType
import com.elnezo.cuebiqsdk.api.generic.toQTry
import com.elnezo.cuebiqsdk.api.rawserver.request.RegulationConsentRaw
import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.currentContextual
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.consent.RegulationStatus
import okhttp3.Request
import java.net.URL

/**
 * POSTs the consent answer to devices/{gaid}/permissions/appspecific/platform/ANDROID/package/{pkg}.
 */
internal class AsyncConsentClientStandard : AsyncConsentClient {

    private fun buildRequest(consent: RegulationStatus.Answered, gaid: String, appKey: String): QTry<Request, ElnezoError> =
        QTry.zipMerge(
            currentContextual.packageName(),
            current.jsonParser().fromObjectToJson(RegulationConsentRaw.fromConsent(consent), RegulationConsentRaw::class.java),
            { e1, e2 -> e1.merge(e2) }
        ).flatMap { (packageName, body) ->
            RequestConfiguration(
                action = HttpAction.Post(body, StandardMediaType.APPLICATION_JSON),
                headers = current.defaultHeaders() + HttpHeader.ElnezoAuth(appKey),
                url = URL(current.apiBaseUrl(), "devices/$gaid/permissions/appspecific/platform/ANDROID/package/$packageName")
            ).buildRequest()
        }

    override fun executeCall(
        consent: RegulationStatus.Answered, gaid: String, appKey: String,
        onComplete: (QTry<Unit, ElnezoError>) -> Unit
    ) {
        when (val request = buildRequest(consent, gaid, appKey)) {
            is QTry.Success -> current.asyncRestClient().executeAsyncCall(request.value) {
                onComplete(
                    it.mapError { clientError -> ElnezoError.client(clientError.errorMessage) }
                        .flatMap { response -> response.toQTry() }
                        .ignoreSuccessValue()
                )
            }
            is QTry.Failure -> onComplete(request.ignoreSuccessValue())
        }
    }
}
