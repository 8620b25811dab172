/*
 * Wraps Gson so that JSON conversion in both directions returns a QTry instead of throwing, with
 * thrown exceptions turned into parsing errors.
 */
package com.elnezo.cuebiqsdk.sdk2

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.sdk2.api.ElnezoException
import com.google.gson.Gson

internal class ElnezoGsonParser(val gson: Gson) : JsonParser {

    override fun <S> fromJsonToObject(json: String, classType: Class<S>): QTry<S, ElnezoError> {
        // An empty string fails with a generic error before Gson is called, so it never reaches
        // fromJson.
        return QTry.success(json)
            .filterOr(
                { ElnezoError.Generic(ElnezoException("Gson parsing error")) },
                { it.isNotEmpty() }
            ).flatMap {
                // Any exception thrown by Gson becomes ElnezoError.parsing of that exception;
                // fromObjectToJson uses the same mapping.
                QTry.catching(
                    { ElnezoError.parsing(it) },
                    { gson.fromJson(json, classType) }
                )
            }
    }

    override fun <S> fromObjectToJson(obj: S, classType: Class<S>): QTry<String, ElnezoError> {
        return QTry
            .catching(
                { ElnezoError.parsing(it) },
                { gson.toJson(obj, classType) }
            )
    }
}
