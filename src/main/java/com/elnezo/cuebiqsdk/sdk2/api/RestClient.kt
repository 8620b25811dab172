/*
 * Contract for executing an OkHttp Request and parsing the server's output string into a QTry
 * result.
 */
package com.elnezo.cuebiqsdk.sdk2.api

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import okhttp3.Request

interface RestClient {
    fun <RawObject: Any> executeSyncCall(request: Request, parseServerOutput: (output: String) -> QTry<RawObject, ElnezoError>): QTry<RawObject, ElnezoError>
}
