/*
 * Fetches coverage by building a GET request from the app key and GAID, running it synchronously
 * and mapping the JSON body into a Coverage model. Each step returns QTry, so the flatMap chain
 * stops at the first failure and carries that ElnezoError to the result. Any failure, from any
 * step, is logged once at the end before being returned.
 */
package com.elnezo.cuebiqsdk.api.concrete.sync

import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.currentContextual
import com.elnezo.cuebiqsdk.api.generic.HttpAction
import com.elnezo.cuebiqsdk.api.generic.HttpHeader
import com.elnezo.cuebiqsdk.api.generic.RequestConfiguration
import com.elnezo.cuebiqsdk.api.generic.toQTry
import com.elnezo.cuebiqsdk.api.rawserver.response.CoverageRawResponse
import com.elnezo.cuebiqsdk.api.rawserver.response.fromRawToModel
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.consent.Coverage
import com.elnezo.cuebiqsdk.models.consent.GAID
import okhttp3.Request
import java.net.URL

internal class SyncCoverageClientStandard : SyncCoverageClient {

    /**
     * Fails before building anything if the package name can't be read; otherwise the query holds
     * the coverage flags derived from this GAID plus its gaid value.
     */
    private fun buildRequest(appKey: String, gaid: GAID.Available): QTry<Request, ElnezoError> =
        currentContextual
            .packageName()
            .flatMap { pkgName ->

                val queryParams = CoverageQueryParameters(
                    QueryParamFlags.forCoverage(gaid),
                    gaid.gaid
                )

                // The auth and package-name headers are added after the default headers, and the
                // path "bea/<version>/coverage" is resolved relative to apiBaseUrl.
                RequestConfiguration(
                    HttpAction.Get(queryParams.queryParamsMap),
                    current.defaultHeaders() + listOf(
                        HttpHeader.ElnezoAuth(appKey),
                        HttpHeader.PackageName(pkgName)
                    ),
                    URL(current.apiBaseUrl(), current.elnezoSDKURLNameVersion().let { "bea/$it/coverage" })
                ).buildRequest()
            }

    /**
     * Client errors are rewrapped as ElnezoError.client with only their message, so callers deal
     * with a single error type.
     */
    override fun executeCall(appKey: String, gaid: GAID.Available): QTry<Coverage, ElnezoError> = buildRequest(appKey, gaid)
        .flatMap { request ->
            current.syncRestClient().executeSyncCall(request).mapError { clientError ->
                ElnezoError.client(clientError.errorMessage)
            }
        }.flatMap {
            it.toQTry()
        }.flatMap { response ->

            response.body
                ?.let {
                    // A null body becomes a failure here instead of reaching the JSON parser.
                    QTry.success(it)
                } ?: QTry.failure(ElnezoError.client("missing body response"))
        }.flatMap { jsonString ->

            current.jsonParser().fromJsonToObject(jsonString, CoverageRawResponse::class.java)

        }.flatMap { coverageRawResponse ->

            coverageRawResponse.fromRawToModel()

        }.onFailure { clientError ->
            current.internalLogger().error("Coverage client failed because of: ${clientError.message}", clientError)
        }
}
