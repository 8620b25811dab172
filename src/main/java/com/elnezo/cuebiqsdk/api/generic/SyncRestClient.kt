/*
 * Maps okhttp results into the client's own response model and declares the synchronous client
 * contract. The response code yields a ResponseStatus, and Headers become a case-insensitive map.
 * toQTry turns a Failed status into a client error, and setTimeouts builds a new client with the
 * given timeouts.
 */
package com.elnezo.cuebiqsdk.api.generic

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.utils.CaseInsensitiveMap
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

internal fun Response.buildResponseStatus(): ResponseStatus {
    // Redirect codes 300 to 399 also count as successful; for example, 404 gives Failed carrying
    // the response's message.
    return when (code) {
        in 200..399 -> ResponseStatus.Successful
        else -> ResponseStatus.Failed(message)
    }
}

internal fun OkHttpClient.setTimeouts(timeouts: RestApiCallTimeouts): OkHttpClient =
    newBuilder()
        .connectTimeout(timeouts.connectionInMillis, TimeUnit.MILLISECONDS)
        .readTimeout(timeouts.readInMillis, TimeUnit.MILLISECONDS)
        .writeTimeout(timeouts.writeInMillis, TimeUnit.MILLISECONDS)
        .build()

fun Headers.toCaseInsensitiveMap(): CaseInsensitiveMap<String> {
    val sourceMap = toMultimap() ?: mapOf()
    val destinationMap = mutableMapOf<String, String>()

    // Only the first value of a repeated header is kept, and a name with an empty value list maps
    // to an empty string.
    sourceMap.forEach { (key, value) ->
        destinationMap[key] = value.firstOrNull() ?: ""
    }

    return CaseInsensitiveMap(destinationMap)
}

internal fun RestClientResponse.toQTry(): QTry<RestClientResponse, ElnezoError> =
    when(val errorResponseStatus = status) {
        is ResponseStatus.Successful -> QTry.success(this)
        is ResponseStatus.Failed -> {
            QTry.failure(
                ElnezoError.client("error code: $code with message: ${errorResponseStatus.message}")
            )
        }
    }

/**
 * Runs a request on the calling thread; any HTTP code still gives a response.
 */
interface SyncRestClient {
    fun executeSyncCall(
        request: Request,
        timeouts: RestApiCallTimeouts = RestApiCallTimeouts.standard
    ): QTry<RestClientResponse, ClientError>
}
