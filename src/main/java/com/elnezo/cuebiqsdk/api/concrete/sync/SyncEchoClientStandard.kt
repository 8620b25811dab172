package com.elnezo.cuebiqsdk.api.concrete.sync

import com.elnezo.cuebiqsdk.api.generic.HttpAction
import com.elnezo.cuebiqsdk.api.generic.HttpHeader
import com.elnezo.cuebiqsdk.api.generic.RequestConfiguration
import com.elnezo.cuebiqsdk.api.generic.RestApiCallTimeouts
import com.elnezo.cuebiqsdk.api.generic.toQTry
import com.elnezo.cuebiqsdk.api.rawserver.response.EchoResponse
import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.kotlinfeat.filterNotNull
import com.elnezo.cuebiqsdk.models.collection.IpAddress
import java.net.URL

/**
 * Asks bea/echo for the device's public IP address.
 */
internal class SyncEchoClientStandard : SyncEchoClient {

    override fun executeCall(appKey: String): QTry<IpAddress, ElnezoError> =
        RequestConfiguration(
            HttpAction.Get(),
            current.defaultHeaders() + HttpHeader.ElnezoAuth(appKey),
            URL(current.apiBaseUrl(), "bea/echo")
        ).buildRequest()
            .flatMap { request ->
                current.syncRestClient().executeSyncCall(request, RestApiCallTimeouts.forEcho)
                    .mapError { ElnezoError.client(it.errorMessage) }
            }
            .flatMap { it.toQTry() }
            .flatMap { response ->
                response.body?.let { QTry.success(it) } ?: QTry.failure(ElnezoError.client("missing body response"))
            }
            .flatMap { current.jsonParser().fromJsonToObject(it, EchoResponse::class.java) }
            .map { it.fromRawToModel() }
            .filterNotNull(ElnezoError.foundNullValue())
}
