/*
 * Builds a ResourceAccessor that keeps one model in SharedPreferences under a single key. Reading
 * fetches the string, Base64-decodes it, parses the JSON into RawModel and converts it forward to
 * Model. Writing runs the reverse path: backward conversion, JSON, Base64 and then putString.
 * Every step returns QTry, so the first failure skips all later steps and becomes the result.
 */
package com.elnezo.cuebiqsdk.sdk2.storage

import android.content.SharedPreferences
import android.util.Base64
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.kotlinfeat.filterNotNull
import com.elnezo.cuebiqsdk.sdk2.JsonParser

private fun decodeBase64(string: String): QTry<String, ElnezoError> =
    QTry.catching(ElnezoError.Companion::base64Decode) {
        // NO_WRAP is used on both sides, so stored values hold no line breaks and decoding accepts
        // exactly what encoding produced.
        String(Base64.decode(string, Base64.NO_WRAP), Charsets.UTF_8)
    }

private fun encodeBase64(string: String): QTry<String, ElnezoError> =
    QTry.catching(ElnezoError.Companion::base64Encode) {
        Base64.encode(string.toByteArray(Charsets.UTF_8), Base64.NO_WRAP).toString(Charsets.UTF_8)
    }


// Values are stored in the preferences as Base64-encoded JSON.
fun <RawModel : Any, Model> sharedPreferenceAccessor(
    sharedPreferences: SharedPreferences,
    resourceKey: SharedPreferenceKey,
    conversion: Conversion<RawModel, Model>,
    jsonParser: JsonParser,
    modelClassType: Class<RawModel>
): ResourceAccessor<Model> {
    fun read(): QTry<Model, ElnezoError> = QTry
        .catching {
            // A missing key gives null here, which the next step turns into a generic error.
            sharedPreferences.getString(resourceKey(), null)
        }
        .filterNotNull(ElnezoError.Companion.generic(Exception("json from preference not found")))
        .flatMap(::decodeBase64)
        .flatMap { jsonParser.fromJsonToObject(it, modelClassType) }
        .map(conversion.forward)

    fun write(model: Model): QTry<Unit, ElnezoError> = jsonParser
        .fromObjectToJson(conversion.backward(model), modelClassType)
        .flatMap(::encodeBase64)
        .onSuccess {
            // apply() writes to disk asynchronously, so success here does not mean the value is
            // persisted yet.
            sharedPreferences.edit().putString(resourceKey(), it).apply()
        }
        .map { }

    return ResourceAccessor(::read, ::write)
}
