/*
 * Maps IpAddressRawV1 to and from a JSON object whose only property, "ip", holds the address
 * string.
 */
package com.elnezo.cuebiqsdk.parsing.serializer

import com.elnezo.cuebiqsdk.models.rawmodels.IpAddressRawV1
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
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): IpAddressRawV1 {
        // A non-object element fails this cast with ClassCastException. A missing "ip" key gives
        // null, so the asString call that follows throws.
        json as JsonObject
        val ip = json["ip"].asString

        return IpAddressRawV1(ip = ip)
    }

    override fun serialize(src: IpAddressRawV1?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val root = JsonObject()
        // When src is null, Gson's addProperty stores JsonNull, giving {"ip":null}.
        root.addProperty("ip", src?.ip)

        return root
    }
}
