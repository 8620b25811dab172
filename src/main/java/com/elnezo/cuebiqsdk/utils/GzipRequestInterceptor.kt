package com.elnezo.cuebiqsdk.utils

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.GzipSink
import okio.buffer

/**
 * Compresses each request body with gzip and says so in Content-Encoding; requests without a body,
 * or already encoded, pass unchanged.
 */
class GzipRequestInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = request.body
        if (body == null || request.header("Content-Encoding") != null) {
            return chain.proceed(request)
        }
        return chain.proceed(
            request.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(request.method, gzip(body))
                .build()
        )
    }

    private fun gzip(body: RequestBody) = object : RequestBody() {
        override fun contentType(): MediaType? = body.contentType()

        // The compressed length is not known in advance.
        override fun contentLength(): Long = -1

        override fun writeTo(sink: BufferedSink) {
            GzipSink(sink).buffer().use { body.writeTo(it) }
        }
    }
}
