/*
 * Fetches this device's SDK settings for an app key and advertising id, and turns the reply into
 * an action saying whether new settings must be saved. executeCall builds a GET request, runs it
 * on the shared sync REST client with the settings timeouts, then maps the response. A 200 body is
 * parsed and combined with the response's etag and max-age into SDKSettings. Other status codes
 * mean nothing to update.
 */
package com.elnezo.cuebiqsdk.api.concrete.sync

import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.api.generic.HttpAction
import com.elnezo.cuebiqsdk.api.generic.HttpHeader
import com.elnezo.cuebiqsdk.api.generic.RequestConfiguration
import com.elnezo.cuebiqsdk.api.generic.RestApiCallTimeouts
import com.elnezo.cuebiqsdk.api.generic.RestClientResponse
import com.elnezo.cuebiqsdk.api.generic.toQTry
import com.elnezo.cuebiqsdk.api.rawserver.response.SDKSettingsResponse
import com.elnezo.cuebiqsdk.api.rawserver.response.fromRawToModel
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.kotlinfeat.extension.nullableCatching
import com.elnezo.cuebiqsdk.models.settings.SDKSettings
import okhttp3.Request
import java.net.URL

internal class SyncSDKSettingsClientStandard : SyncSDKSettingsClient {

    /**
     * Wraps the parsed settings so a successful 200 ends in a save action.
     */
    private val settingsToAction: (SDKSettings) -> SDKSettingsResponseAction =
        { SDKSettingsResponseAction.NewSDKSettingsToSave(it) }

    private fun buildRequest(
            appKey: String,
            gaid: String,
            etag: String?
    ): QTry<Request, ElnezoError> {

        val baseHeaders: MutableSet<HttpHeader> = (current.defaultHeaders() + HttpHeader.ElnezoAuth(appKey)).toMutableSet()

        // With a known etag, HTTP lets the server reply 304 instead of resending settings that
        // have not changed.
        if (etag != null) {
            baseHeaders.add(HttpHeader.IfNoneMatch(etag))
        }

        return RequestConfiguration(
                action = HttpAction.Get(),
                headers = baseHeaders,
                url = URL(current.apiBaseUrl(), "devices/$gaid/platform/ANDROID/appKey/$appKey/settings")
        ).buildRequest()
    }

    private fun buildSDKSettingToSaveAction(response: RestClientResponse): QTry<SDKSettingsResponseAction, ElnezoError> {
        return when (response.code) {
            // A 200 with no body becomes a client error rather than empty settings.
            200 -> {
                (response.body?.let { QTry.success(it) }
                        ?: QTry.failure(ElnezoError.client("missing body response")))
                        .flatMap {
                            current.jsonParser()
                                    .fromJsonToObject(it, SDKSettingsResponse::class.java)
                        }
                        .map { raw ->
                            val etag = response.headers["etag"]
                            val maxage = response.headers["cache-control"]?.getMaxAge()
                            fromRawToModel(raw, etag, maxage)
                        }
                        .map(settingsToAction)
            }
            else -> QTry.success(SDKSettingsResponseAction.NoNeedToUpdate)
        }
    }

    // Reads the value of the third comma-separated directive of a Cache-Control header
    private fun String.getMaxAge(): Long? {
        // For "private, no-cache, max-age=600", the third part " max-age=600" gives "600", so 600.
        // Fewer than three directives, or no "=", gives null.
        val splitValue = split(",").getOrNull(2)?.split("=")?.getOrNull(1)

        return splitValue?.let {
            nullableCatching { it.toLong() }
        }
    }

    override fun executeCall(appKey: String, gaid: String, etag: String?): QTry<SDKSettingsResponseAction, ElnezoError> {

        // Each step runs only on the previous step's success. Client errors are rewrapped with
        // their message before the response status is checked.
        return buildRequest(appKey, gaid, etag)
                .flatMap { request ->
                    current.syncRestClient()
                            .executeSyncCall(request, RestApiCallTimeouts.forSettings)
                            .mapError { error -> ElnezoError.client(error.errorMessage) }
                }
                .flatMap { response -> response.toQTry() }
                .flatMap { response -> buildSDKSettingToSaveAction(response) }
    }
}
