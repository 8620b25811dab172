/*
 * Runs an OkHttp request asynchronously and turns its outcome into a QTry that is handed to the
 * caller's callback on OkHttp's callback thread. A network failure becomes a fixed ClientError,
 * while any HTTP response, whatever its status code, becomes a RestClientResponse. The method
 * returns nothing, so results arrive only through the action.
 */
package com.elnezo.cuebiqsdk.api.generic

import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.utils.CaseInsensitiveMap
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

internal class AsyncRestClientStandard(
    private val client: OkHttpClient
) : AsyncRestClient {

    override fun executeAsyncCall(request: Request,
                                  action: (QTry<RestClientResponse, ClientError>) -> Unit) {
        // The QTry built by catching is discarded, so anything thrown while creating or enqueuing
        // the call does not reach the action.
        QTry.catching {
            client.newCall(request).enqueue(object : Callback {

                // The IOException is dropped and every failure gets the same generic message.
                override fun onFailure(call: Call,
                                       e: IOException) {
                    action(QTry.failure(ClientError.failed("request failed for cancellation," +
                            " connectivity problem or timeout")))
                }

                override fun onResponse(call: Call,
                                        response: Response) {
                    action(
                            QTry.catching({ ClientError.failed("an exception occurred while retrieving" +
                                    " response: ${it.message}") }) {
                                // The body is read to a string here, inside catching, so a read
                                // error becomes a ClientError carrying its message. A response
                                // with no body gives a null body string.
                                response to response.body?.string()
                            }.map {
                                // Headers fall back to an empty case-insensitive map when the
                                // conversion yields null.
                                RestClientResponse(
                                        it.first.code,
                                        it.second,
                                        (it.first.headers.toCaseInsensitiveMap()
                                                ?: CaseInsensitiveMap(emptyMap())),
                                        it.first.buildResponseStatus()
                                )
                            }
                    )
                }
            })
        }
    }
}
