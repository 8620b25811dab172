/*
 * Carries one HTTP call's code, optional body, headers and derived status.
 */
package com.elnezo.cuebiqsdk.api.generic

import com.elnezo.cuebiqsdk.utils.CaseInsensitiveMap

data class RestClientResponse(
    val code: Int,
    val body: String?,
    val headers: CaseInsensitiveMap<String>,
    val status: ResponseStatus)
