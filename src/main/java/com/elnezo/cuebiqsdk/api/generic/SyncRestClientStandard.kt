/*
 * Runs an OkHttp request synchronously with the given timeouts and returns a QTry holding either a
 * RestClientResponse or a ClientError. The call and the body read are guarded in two separate
 * steps, so each kind of failure gets its own error message. Only after both succeed are the code,
 * body, headers and status combined.
 */
package com.elnezo.cuebiqsdk.api.generic

import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.utils.CaseInsensitiveMap
import okhttp3.OkHttpClient
import okhttp3.Request

class SyncRestClientStandard(
    private val client: OkHttpClient
) : SyncRestClient {

    override fun executeSyncCall(
        request: Request,
        timeouts: RestApiCallTimeouts
    ) = QTry.catching({
        // mapping failure
        ClientError.failed("request failed for cancellation, connectivity problem or timeout")
    }) {
        // executes the call with the given timeouts (could cause errors)
        client.setTimeouts(timeouts)
            .newCall(request).execute()
    }.flatMap { response ->
        // reading the body may fail as well
        QTry.catching({ t: Exception ->
            ClientError.failed("an exception occurred while retrieving response: ${t.message}")
        }) {
            // The body is read fully into a string here and is null when the response has none. An
            // exception thrown while reading becomes a failed ClientError rather than escaping to
            // the caller.
            Pair(response, response.body?.string())
        }
    }.map { (response, body) ->
        RestClientResponse(
            code = response.code,
            body = body,
            headers = response.headers.toCaseInsensitiveMap() ?: CaseInsensitiveMap(emptyMap()),
            status = response.buildResponseStatus()
        )
    }
}
