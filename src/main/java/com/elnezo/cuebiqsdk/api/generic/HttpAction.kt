/*
 * Describes an HTTP method with its payload and turns it, together with a target URL, into an
 * OkHttp Request.Builder. Post and Patch carry a string body and a media type, while Get carries
 * query parameters. Errors from building the request come back as a QTry failure instead of being
 * thrown.
 */
package com.elnezo.cuebiqsdk.api.generic

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import java.net.URL
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

sealed class HttpAction {

    data class Post(
            val body: String,
            val contentType: StandardMediaType
    ) : HttpAction()

    data class Patch(
            val body: String,
            val contentType: StandardMediaType
    ) : HttpAction()

    data class Get(
            val queryParameters: Map<String, String> = emptyMap()
    ) : HttpAction()

    /**
     * Only the URL and the method are set, so callers still add headers and call build.
     */
    fun getRequestBuilder(url: URL): QTry<Request.Builder, ElnezoError> = when (this) {
            is Post -> QTry.catching {
                Request.Builder()
                        .post(body.toRequestBody(contentType()))
                        .url(url)
            }
            is Get -> url.toHttpUrlOrNull()
                    .let { httpUrl ->
                        if (httpUrl != null) QTry.success(httpUrl)
                        else QTry.failure(ElnezoError.generic(Exception("HttpUrl couldn't be generated with $url")))
                    }
                    .map {
                        it.newBuilder()
                                .addQueryParameters(queryParameters)
                                .build()
                    }
                    .flatMap {
                        QTry.catching { Request.Builder().url(it) }
                    }
            is Patch -> QTry.catching {
                Request.Builder()
                        .patch(body.toRequestBody(contentType()))
                        .url(url)
            }
        }
}

private fun HttpUrl.Builder.addQueryParameters(queryParameters: Map<String, String>): HttpUrl.Builder =
    queryParameters.entries.fold(this) { builder, (name, value) -> builder.addQueryParameter(name, value) }
