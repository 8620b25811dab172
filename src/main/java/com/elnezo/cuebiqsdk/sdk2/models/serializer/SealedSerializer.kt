/*
 * Wraps each value of a sealed hierarchy in an envelope so that its concrete subclass survives a
 * JSON round trip. Writing takes the subtype string from the value itself and puts it beside a
 * body that the Gson context serializes. Reading takes that string, looks up the concrete class in
 * the map given to the private constructor, and has the context read the body as that class. Each
 * companion factory builds one such map, so a round trip only works when the subtype each subclass
 * reports equals its key there. Both directions need a non-null Gson context.
 */
package com.elnezo.cuebiqsdk.sdk2.models.serializer

import com.elnezo.cuebiqsdk.sdk2.models.consent.Coverage
import com.elnezo.cuebiqsdk.sdk2.models.rawmodels.CategoryRawV1
import com.elnezo.cuebiqsdk.sdk2.models.rawmodels.GAIDRawV1
import com.elnezo.cuebiqsdk.sdk2.models.rawmodels.LocationStatusRawV1
import com.elnezo.cuebiqsdk.sdk2.models.rawmodels.RegulationStatusRawV1
import com.elnezo.cuebiqsdk.sdk2.models.rawmodels.SyncGAIDRawV1
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import kotlin.reflect.KClass

/**
 * Serializes a sealed hierarchy as an object holding a "subtype" key and the subclass data under "body".
 */
internal class SealedSerializer<T: JsonSerializable> private constructor (
    subtypeMap: Map<String, KClass<out T>>
) : JsonSerializer<T>, JsonDeserializer<T> {

    companion object {
        private const val subtypeProperty: String = "subtype"
        private const val bodyProperty: String = "body"

        /**
         * Every call returns a new serializer with a new map. Keys are matched exactly and
         * case-sensitively against the stored subtype string.
         */
        @JvmStatic
        fun forConsentCoverage(): SealedSerializer<Coverage> {
            return SealedSerializer(
                subtypeMap = mapOf(
                    "closed" to Coverage.Closed::class,
                    "open" to Coverage.Open::class
                )
            )
        }

        @JvmStatic
        fun forGAIDRawV1(): SealedSerializer<GAIDRawV1> {
            return SealedSerializer(
                subtypeMap = mapOf(
                    "available" to GAIDRawV1.Available::class,
                    "unavailable" to GAIDRawV1.Unavailable::class
                )
            )
        }

        @JvmStatic
        fun forLocationStatusRawV1(): SealedSerializer<LocationStatusRawV1> {
            return SealedSerializer(
                subtypeMap = mapOf(
                    "known" to LocationStatusRawV1.Known::class,
                    "unknown" to LocationStatusRawV1.Unknown::class
                )
            )
        }

        @JvmStatic
        fun forCategoryRawV1(): SealedSerializer<CategoryRawV1> {
            return SealedSerializer(
                subtypeMap = mapOf(
                    "location" to CategoryRawV1.Location::class,
                    "event" to CategoryRawV1.Event::class,
                    "both" to CategoryRawV1.Both::class
                )
            )
        }

        @JvmStatic
        fun forRegulationStatusRawV1(): SealedSerializer<RegulationStatusRawV1> {
            return SealedSerializer(
                subtypeMap = mapOf(
                    "answered" to RegulationStatusRawV1.Answered::class,
                    "neverAnswered" to RegulationStatusRawV1.NeverAnswered::class
                )
            )
        }

        @JvmStatic
        fun forSyncGAIDRawV1(): SealedSerializer<SyncGAIDRawV1> {
            // Four wire names map to four subclasses. A stored subtype outside these keys cannot
            // be read back.
            return SealedSerializer(
                subtypeMap = mapOf(
                    "neverSent" to SyncGAIDRawV1.NeverSent::class,
                    "previousAndCurrentShouldBeSend" to SyncGAIDRawV1.PreviousAndCurrentShouldBeSend::class,
                    "currentShouldBeSend" to SyncGAIDRawV1.CurrentShouldBeSend::class,
                    "sent" to SyncGAIDRawV1.Sent::class
                )
            )
        }
    }

    /**
     * Held only for reading. Because the constructor is private, only the factories decide which
     * subclasses are accepted.
     */
    private val subtypeMap: Map<String, KClass<out T>> = subtypeMap

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): T {
        // Variance lets the map typed as KClass<out T> be passed where KClass<*> is expected. The
        // result type is pinned back to T here.
        return deserializez<T>(
            json = json,
            context = context,
            subtypeMap = subtypeMap
        )
    }

    private fun <R> deserializez(
        json: JsonElement?,
        context: JsonDeserializationContext?,
        subtypeMap: Map<String, KClass<*>>
    ): R {
        // A non-object element fails the cast before any key is read.
        return (json as JsonObject).let { jobject ->
            val subtype = jobject.get(subtypeProperty).asString
                ?: throw JsonParseException("No subtype key found")

            // An unknown subtype, such as "partial" under the coverage serializer, fails here with
            // a JsonParseException naming that key.
            val type = subtypeMap[subtype]
                ?: throw JsonParseException("No type found for key: $subtype")

            // A null context rejects the input even when the subtype and class have both resolved.
            if (context != null) {
                val bodyElement = jobject.get(bodyProperty)
                // The body is read as the concrete class from the map, for example Coverage.Open
                // for the key "open". A missing body key passes null to the context.
                context.deserialize<R>(bodyElement, type.java)
            } else {
                throw JsonParseException("No context found")
            }
        }
    }

    override fun serialize(
        src: T?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // The subtype comes from the value through JsonSerializable and not from the map, so the
        // map is used only when reading.
        return serializez(
            obj = src,
            context = context,
            subtype = src?.subtype,
        )
    }

    /**
     * For a value reporting subtype "known", this gives {"subtype":"known","body":<context
     * output>}. A null source writes JSON null for the subtype.
     */
    private fun <R> serializez(obj: R, context: JsonSerializationContext?, subtype: String?): JsonElement {
        return JsonObject().apply {
            addProperty(subtypeProperty, subtype)
            if (context != null ) {
                // The context serializes obj as its runtime class, so the body holds the
                // subclass's own fields.
                add(bodyProperty, context.serialize(obj))
            } else {
                throw JsonParseException("No context found")
            }
        }
    }
}
