/*
 * Fetches an IpAddress from the service's echo endpoint. buildRequest makes a plain GET, since
 * Request.Builder defaults to GET when no body is set. executeCall runs it through SyncRestClient,
 * parses the body as EchoResponse JSON and maps the result to the model.
 */
package com.elnezo.cuebiqsdk.sdk2.api

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.model.raw.EchoResponse
import com.elnezo.cuebiqsdk.sdk2.ElnezoGsonParser
import com.elnezo.cuebiqsdk.sdk2.JsonParser
import com.elnezo.cuebiqsdk.sdk2.models.IpAddress
import com.elnezo.cuebiqsdk.utils.Utils
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Takes the concrete SyncRestClient rather than the RestClient interface the other clients accept.
 */
class SyncEchoClient(private val syncApiHelper: SyncRestClient, private val jsonParser: JsonParser) {

    private fun buildRequest(): QTry<Request, ElnezoError> {
        val url = HttpUrl.Builder().scheme("https").host("in.sdk-service.example").encodedPath("/bea/echo").build()

        // A null URL becomes a Generic ElnezoError instead of a request.
        return (url?.let { Request.Builder().url(it).build() })
                .fromNullable { ElnezoError.Generic(Exception("Unable to create request")) }
    }

    fun executeCall(): QTry<IpAddress, ElnezoError> {
        return buildRequest()
                .flatMap { syncApiHelper.executeSyncCall(it) { jsonParser.fromJsonToObject(it, EchoResponse::class.java) } }
                .map { it.fromRawToModel() }
    }

    companion object {
        @JvmStatic
        fun standard(httpClient: OkHttpClient) = SyncEchoClient(
            SyncRestClient(httpClient),
            ElnezoGsonParser(Utils.GSON)
        )
    }
}
