/*
 * Sends a device's advertising-ID permission status to the API without blocking. buildRequest
 * turns a TrackingGAIDRaw into JSON and wraps it in a POST to a per-device path. That request
 * carries the default headers plus an auth header holding the app key. executeCall passes any
 * build failure straight to onComplete. Otherwise it hands the request to the shared async REST
 * client and reports only success or failure to the callback.
 */
package com.elnezo.cuebiqsdk.api.concrete.async

import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.api.generic.HttpAction
import com.elnezo.cuebiqsdk.api.generic.HttpHeader
import com.elnezo.cuebiqsdk.api.generic.RequestConfiguration
import com.elnezo.cuebiqsdk.api.generic.StandardMediaType
import com.elnezo.cuebiqsdk.api.generic.toQTry
import com.elnezo.cuebiqsdk.api.rawserver.request.TrackingGAIDRaw
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.consent.GAID
import java.net.URL
import okhttp3.Request

internal class AsyncTrackingGAIDClientStandard :
    AsyncTrackingGAIDClient {

    /**
     * Fails without building a request if JSON serialization fails, since flatMap only runs on
     * success.
     */
    private fun buildRequest(
        trackingGAIDRaw: TrackingGAIDRaw,
        gaid: String,
        appKey: String
    ): QTry<Request, ElnezoError> =
        current.jsonParser().fromObjectToJson(
                trackingGAIDRaw,
                TrackingGAIDRaw::class.java
            ).flatMap { body ->
                RequestConfiguration(
                action = HttpAction.Post(
                    body,
                    StandardMediaType.APPLICATION_JSON
                ),
                headers = current.defaultHeaders() + HttpHeader.ElnezoAuth(appKey),
                url = URL(
                    current.apiBaseUrl(),
                    "devices/$gaid/permissions/advertising/platform/ANDROID"
                )
            ).buildRequest()
        }

    override fun executeCall(
        gaid: String,
        gaidStatus: GAID.Status,
        appKey: String,
        onComplete: (QTry<Unit, ElnezoError>) -> Unit
    ) {
        // Unwraps the built request. On failure the callback gets the error and no network call is
        // made.
        val request = when (val result = buildRequest(
            trackingGAIDRaw = TrackingGAIDRaw.buildFrom(gaidStatus),
            gaid = gaid,
            appKey = appKey
        )) {
            is QTry.Success -> result.value
            else -> {
                onComplete(result.ignoreSuccessValue())
                return
            }
        }

        current.asyncRestClient()
            .executeAsyncCall(request) {
                // Transport errors become client errors carrying their message. The response
                // itself is then judged by toQTry.
                onComplete(it.mapError {
                    ElnezoError.client(it.errorMessage)
                }.flatMap {
                    it.toQTry()
                }.ignoreSuccessValue())
            }
    }
}
