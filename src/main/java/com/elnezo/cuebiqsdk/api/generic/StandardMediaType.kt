package com.elnezo.cuebiqsdk.api.generic

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

/**
 * The media types the SDK sends and accepts; invoking one gives OkHttp's [MediaType].
 */
enum class StandardMediaType(private val value: String) {
    APPLICATION_JSON("application/json; charset=utf-8");

    operator fun invoke(): MediaType = value.toMediaType()
}
