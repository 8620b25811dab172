package com.elnezo.cuebiqsdk.api.concrete.sync

import com.elnezo.cuebiqsdk.api.generic.HttpAction
import com.elnezo.cuebiqsdk.api.generic.HttpHeader
import com.elnezo.cuebiqsdk.api.generic.RequestConfiguration
import com.elnezo.cuebiqsdk.api.generic.StandardMediaType
import com.elnezo.cuebiqsdk.api.generic.toQTry
import com.elnezo.cuebiqsdk.api.rawserver.request.FlushRequestRaw
import com.elnezo.cuebiqsdk.api.rawserver.response.FlushRawResponse
import com.elnezo.cuebiqsdk.api.rawserver.response.fromRawToModel
import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.currentContextual
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.models.collection.InfoList
import com.elnezo.cuebiqsdk.models.consent.GAID
import java.net.URL

/**
 * POSTs a [FlushRequestRaw] to bea/{version}; the answer may carry the coverage.
 */
internal class SyncFlushClientStandard : SyncFlushClient {

    override fun executeCall(appKey: String, infoList: InfoList, gaid: GAID.Available): List<FlushResponseAction> =
        FlushRequestRaw.buildIfPossibleFrom(appKey, infoList, gaid)
            .flatMap { current.jsonParser().fromObjectToJson(it, FlushRequestRaw::class.java) }
            .flatMap { body ->
                currentContextual.packageName().flatMap { packageName ->
                    RequestConfiguration(
                        HttpAction.Post(body, StandardMediaType.APPLICATION_JSON),
                        current.defaultHeaders() + HttpHeader.ElnezoAuth(appKey) + HttpHeader.PackageName(packageName),
                        URL(current.apiBaseUrl(), "bea/${current.elnezoSDKURLNameVersion()}")
                    ).buildRequest()
                }
            }
            .flatMap { request ->
                current.syncRestClient().executeSyncCall(request)
                    .mapError { ElnezoError.client(it.errorMessage) }
            }
            .flatMap { it.toQTry() }
            .map { response ->
                val coverage = response.body
                    ?.let { current.jsonParser().fromJsonToObject(it, FlushRawResponse::class.java).getOrNull() }
                    ?.fromRawToModel()
                listOfNotNull(
                    FlushResponseAction.clearSentBuffer(infoList),
                    coverage?.let { FlushResponseAction.saveCoverage(it) }
                )
            }
            .onFailure { current.internalLogger().error("Flush failed because of: ${it.message}", it) }
            .getOr { listOf(FlushResponseAction.SetBackoff) }
}
