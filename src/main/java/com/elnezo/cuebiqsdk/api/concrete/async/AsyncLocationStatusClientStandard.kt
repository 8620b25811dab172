/*
 * Turns a known location status into a JSON POST to the device's location-services permission path
 * and sends it through the shared async REST client. buildRequest runs first. If it fails because
 * the package name or the JSON serialization is unavailable, executeCall passes that failure
 * straight to onComplete and makes no network call.
 */
package com.elnezo.cuebiqsdk.api.concrete.async

import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.currentContextual
import com.elnezo.cuebiqsdk.api.generic.ClientError
import com.elnezo.cuebiqsdk.api.generic.HttpAction
import com.elnezo.cuebiqsdk.api.generic.HttpHeader
import com.elnezo.cuebiqsdk.api.generic.RequestConfiguration
import com.elnezo.cuebiqsdk.api.generic.StandardMediaType
import com.elnezo.cuebiqsdk.api.generic.toQTry
import com.elnezo.cuebiqsdk.api.rawserver.request.LocationStatusRaw
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.consent.SynchronizedLocationStatus
import okhttp3.Request
import java.net.URL

/**
 * Sends a known location status for one GAID and package. onComplete gets only success or a
 * ElnezoError, since any response value is dropped.
 */
internal class AsyncLocationStatusClientStandard: AsyncLocationStatusClient {

    /**
     * The relative path has no leading slash, so URL resolution keeps the base URL's path up to
     * its last slash and appends this path. appKey is sent as an auth header on top of the default
     * headers.
     */
    private fun buildRequest(locationStatusRaw: LocationStatusRaw, gaid: String, appKey: String): QTry<Request, ElnezoError> {
        // Pairs the package name with the serialized body; errors from both sides are merged
        return QTry.zipMerge(
            currentContextual.packageName(),
            current.jsonParser().fromObjectToJson(locationStatusRaw, LocationStatusRaw::class.java),
            { e1, e2 -> e1.merge(e2) }
        ).flatMap { (packageName, reqBody) ->
            RequestConfiguration(
                action = HttpAction.Post(reqBody, StandardMediaType.APPLICATION_JSON),
                headers = current.defaultHeaders() + HttpHeader.ElnezoAuth(appKey),
                url = URL(current.apiBaseUrl(), "devices/$gaid/permissions/locationservices/platform/ANDROID/package/$packageName")
            )
                .buildRequest()
        }
    }

    override fun executeCall(
        synchronizedLocationStatus: SynchronizedLocationStatus.Known, gaid: String, appKey: String,
        onComplete: (QTry<Unit, ElnezoError>) -> Unit
    ) {
        // The status is converted to its raw wire form before the request is built. Here
        // `response` is the built request, not a server reply.
        return when(val response = buildRequest(LocationStatusRaw.buildFrom(synchronizedLocationStatus), gaid, appKey)) {
            is QTry.Success ->
                current.asyncRestClient().executeAsyncCall(response.value) {
                    // Transport errors become ElnezoError.client carrying the client's message. A
                    // received response must still pass toQTry, so a response it rejects also ends
                    // as a failure, and any success value is discarded.
                    onComplete(
                        it.mapError { clientError: ClientError ->
                            ElnezoError.client(clientError.errorMessage) }
                            .flatMap { response ->
                            response.toQTry() }
                            .ignoreSuccessValue()
                    )
                }
            is QTry.Failure ->
                onComplete(response.ignoreSuccessValue())
        }
    }

}
