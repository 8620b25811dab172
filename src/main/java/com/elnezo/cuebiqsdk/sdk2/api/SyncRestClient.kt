/*
 * Executes an OkHttp request synchronously through a QTry chain, so each failing stage yields an
 * ElnezoError and skips the rest; the body text goes to a caller-supplied parser.
 */
package com.elnezo.cuebiqsdk.sdk2.api

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.kotlinfeat.filterNotNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class SyncRestClient constructor(private val client: OkHttpClient) : RestClient {
    companion object {
        /**
         * Parser for calls whose body is read but unused: any text, even empty, succeeds with
         * Unit.
         */
        fun ignoreServerOutput(): (String) -> QTry<Unit, ElnezoError> = {
            QTry.success(Unit)
        }
    }

    override fun <RawObject> executeSyncCall(request: Request, parseServerOutput: (String) -> QTry<RawObject, ElnezoError>): QTry<RawObject, ElnezoError> {
        // An exception while executing becomes a network error with code 408; a non-2xx response
        // is closed, then reported with its own status code.
        return QTry.catching({ ElnezoError.network(ElnezoException(408, it.message)) }) {
            client.newCall(request).execute()
        }
                .filterOr({ response -> ElnezoError.network(ElnezoException(response.code(), response.message())).also { response.close() } }, Response::isSuccessful)
                .map(Response::body)
                .filterNotNull(ElnezoError.generic(ElnezoException("empty body")))
                .flatMap({ apiResponseBody ->
                    QTry.catching({ ElnezoError.network(ElnezoException(408, it.message)) }) {
                        apiResponseBody.string()
                    }
                })
                .flatMap { parseServerOutput(it) }
    }
}
