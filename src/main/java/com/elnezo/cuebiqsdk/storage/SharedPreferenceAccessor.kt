package com.elnezo.cuebiqsdk.storage

import android.content.SharedPreferences
import android.util.Base64
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.kotlinfeat.filterNotNull
import com.elnezo.cuebiqsdk.parsing.JsonParser
import kotlin.text.Charsets

private fun decodeBase64(string: String): QTry<String, ElnezoError> =
    QTry.catching({ ElnezoError.base64Decode(it) }) {
        // Stored values are Base64 of UTF-8 JSON, as written by encodeBase64 below; malformed
        // input throws and is returned as a base64Decode error instead of escaping.
        String(Base64.decode(string, Base64.NO_WRAP), Charsets.UTF_8)
    }

private fun encodeBase64(string: String): QTry<String, ElnezoError> =
    QTry.catching({ ElnezoError.base64Encode(it) }) {
        // toByteArray() uses UTF-8, matching the decode side; NO_WRAP keeps the stored string free
        // of line breaks.
        String(Base64.encode(string.toByteArray(), Base64.NO_WRAP), Charsets.UTF_8)
    }

/**
 * Create a [ResourceAccessor] for storing the observable data into sharedpreferences through json.
 *
 * @param sharedPreferences The instance of the sharedpreferences which contains our data.
 * @param resourceKey The key under which it is possible to read or write in the preferences.
 * @param conversion The backward/forward conversion between the internal model and the raw model.
 * @param jsonParser The json parser.
 * @param modelClassType The class of the raw model used for json parsing.
 */
fun <RawModel, Model : Any> sharedPreferenceAccessor(sharedPreferences: SharedPreferences,
                                               resourceKey: SharedPreferenceKey,
                                               conversion: Conversion<RawModel, Model>,
                                               jsonParser: JsonParser,
                                               modelClassType: Class<RawModel>): ResourceAccessor<Model> = ResourceAccessor(
    //get
    {
        // get json field as string, protected with a try
        QTry.catching { sharedPreferences.getString(resourceKey(), null) }
            .filterNotNull(ElnezoError.generic(Exception("json from preference not found")))
            .flatMap(::decodeBase64)
            .flatMap { jsonParser.fromJsonToObject(it, classType = modelClassType) }
            .map(conversion.forward)
    },
    //set
    {
        // Nothing is written unless both JSON serialization and Base64 encoding succeed; apply()
        // commits asynchronously, so success here does not mean the value has reached disk.
        jsonParser.fromObjectToJson(conversion.backward(it), classType = modelClassType)
            .flatMap(::encodeBase64)
            .onSuccess {
                // store json as string
                sharedPreferences.edit().putString(resourceKey(), it).apply()
            }.map{}
    }
)
