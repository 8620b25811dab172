/*
 * Lets Gson write a Base64String as a bare JSON string holding its toString text, and read one
 * back by wrapping the string's text.
 */
package com.elnezo.cuebiqsdk.sdk2.models.serializer

import com.elnezo.cuebiqsdk.sdk2.models.rawserver.Base64String
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class Base64StringSerializer :
    JsonSerializer<Base64String>,
    JsonDeserializer<Base64String> {

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): Base64String {
        // If the element is not a JsonPrimitive, or is null, the cast throws ClassCastException
        // instead of JsonParseException.
        return (json as JsonPrimitive)
            .asString
            .let { Base64String(it) }
    }

    override fun serialize(
        src: Base64String,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        return JsonPrimitive(src.toString())
    }
}
