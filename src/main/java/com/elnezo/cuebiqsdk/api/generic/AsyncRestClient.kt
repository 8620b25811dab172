package com.elnezo.cuebiqsdk.api.generic

import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import okhttp3.Request

/**
 * Runs a request in the background and hands its response to [action].
 */
interface AsyncRestClient {
    fun executeAsyncCall(request: Request, action: (QTry<RestClientResponse, ClientError>) -> Unit)
}
