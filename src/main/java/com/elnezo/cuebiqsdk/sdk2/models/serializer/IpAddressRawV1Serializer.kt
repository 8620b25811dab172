/*
 * Maps IpAddressRawV1 to and from a JSON object whose only property is an "ip" string.
 */
package com.elnezo.cuebiqsdk.sdk2.models.serializer

import com.elnezo.cuebiqsdk.sdk2.models.rawmodels.IpAddressRawV1
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class IpAddressRawV1Serializer : JsonSerializer<IpAddressRawV1>, JsonDeserializer<IpAddressRawV1> {
    override fun deserialize(
            json: JsonElement?,
            type: Type?,
            context: JsonDeserializationContext?
    ): IpAddressRawV1 {
        // A non-object element fails the cast. If the "ip" key is missing, get returns null, and
        // asString then throws NullPointerException.
        return IpAddressRawV1(
                (json as JsonObject).get("ip").asString
        )
    }

    override fun serialize(
            src: IpAddressRawV1?,
            type: Type?,
            context: JsonSerializationContext?
    ): JsonElement =
            JsonObject()
                    .apply {
                        // A null source still gives an object, with "ip" written as JSON null.
                        addProperty("ip", src?.ip)
                    }
}
