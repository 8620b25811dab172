/*
 * Turns an HTTP action, a target URL and a set of headers into an okhttp Request, with any failure
 * returned as a QTry value.
 */
package com.elnezo.cuebiqsdk.api.generic

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import java.net.URL
import okhttp3.Request

internal data class RequestConfiguration(
        private val action: HttpAction,
        internal val headers: Set<HttpHeader>,
        private val url: URL
) {

    fun buildRequest(): QTry<Request, ElnezoError> {

        // Headers are added only inside flatMap, so they are applied just to a builder the action
        // produced.
        return action.getRequestBuilder(url).flatMap { builder ->
            QTry.catching {
                // okhttp's addHeader appends rather than replaces, so two headers with the same
                // name are both sent.
                headers(requestBuilder = builder, httpHeaders = headers).build()
            }
        }
    }

}

/**
 * Adds each header to the builder, by its name and value.
 */
private fun headers(requestBuilder: Request.Builder, httpHeaders: Set<HttpHeader>): Request.Builder =
    httpHeaders.fold(requestBuilder) { builder, header -> builder.addHeader(header.name, header.value) }
