/*
 * Stores sealed-class values as a JSON envelope: a "subtype" string names the concrete case, and a
 * "body" holds that case's own fields. The private constructor takes a map from subtype string to
 * concrete class, so instances come only from the companion factories, one per raw type. Reading
 * looks up the class from the subtype and hands the body back to Gson's context. Writing records
 * the value's subtype and asks the context to serialize the value itself.
 */
package com.elnezo.cuebiqsdk.parsing.serializer

import com.elnezo.cuebiqsdk.usecase.init.migration.gson.CategoryRawV1
import com.elnezo.cuebiqsdk.usecase.init.migration.gson.CoverageRawV1
import com.elnezo.cuebiqsdk.usecase.init.migration.gson.FlushStateRawV1
import com.elnezo.cuebiqsdk.usecase.init.migration.gson.GAIDRawV1
import com.elnezo.cuebiqsdk.usecase.init.migration.gson.LocationStatusRawV1
import com.elnezo.cuebiqsdk.usecase.init.migration.gson.RegulationStatusRawV1
import com.elnezo.cuebiqsdk.usecase.init.migration.gson.SyncGAIDRawV1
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
 * The subtype each value reports when written must be a key in subtypeMap, or the envelope it
 * produced cannot be read back.
 */
internal class SealedSerializer<T : JsonSerializable> private constructor(
    private val subtypeMap: Map<String, KClass<out T>>
) : JsonSerializer<T>, JsonDeserializer<T> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): T {
        json as JsonObject
        // For example, {"subtype":"known","body":{...}} read through forLocationStatusRawV1
        // resolves to LocationStatusRawV1.Known.
        val subtype: String =
            json["subtype"].asString ?: throw JsonParseException("No subtype key found")

        // An unrecognized subtype string fails with JsonParseException rather than falling back to
        // any default case.
        val type = subtypeMap[subtype]
            ?: throw JsonParseException("No type found for key: $subtype")

        context ?: throw JsonParseException("No context found")
        // The body is deserialized as the concrete case class, not as T, so its fields are read
        // according to that case.
        return context.deserialize(json["body"], type.java)
    }

    override fun serialize(
        src: T?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        val root = JsonObject()
        // A null src leaves "subtype" as JsonNull.
        root.addProperty("subtype", src?.subtype)

        context ?: throw JsonParseException("No context found")
        // Gson's context.serialize(Object) uses the runtime class of src, so the body carries the
        // concrete case's fields.
        root.add("body", context.serialize(src))

        return root
    }

    companion object {
        private const val subtypeProperty = "subtype"
        private const val bodyProperty = "body"

        /**
         * The wire strings in these maps are the stored format. Renaming one makes data already
         * written under the old string fail with "No type found".
         */
        fun forSyncGAIDRawV1(): SealedSerializer<SyncGAIDRawV1> {
            return SealedSerializer(
                mapOf(
                    "neverSent" to SyncGAIDRawV1.NeverSent::class,
                    "previousAndCurrentShouldBeSend" to SyncGAIDRawV1.PreviousAndCurrentShouldBeSend::class,
                    "currentShouldBeSend" to SyncGAIDRawV1.CurrentShouldBeSend::class,
                    "sent" to SyncGAIDRawV1.Sent::class
                )
            )
        }

        fun forLocationStatusRawV1(): SealedSerializer<LocationStatusRawV1> {
            return SealedSerializer(
                mapOf(
                    "known" to LocationStatusRawV1.Known::class,
                    "unknown" to LocationStatusRawV1.Unknown::class
                )
            )
        }

        /**
         * Three cases are mapped here. A new CategoryRawV1 case needs its own entry before it can
         * be read.
         */
        fun forCategoryRawV1(): SealedSerializer<CategoryRawV1> {
            return SealedSerializer(
                mapOf(
                    "location" to CategoryRawV1.Location::class,
                    "event" to CategoryRawV1.Event::class,
                    "both" to CategoryRawV1.Both::class
                )
            )
        }

        fun forRegulationStatusRawV1(): SealedSerializer<RegulationStatusRawV1> {
            return SealedSerializer(
                mapOf(
                    "answered" to RegulationStatusRawV1.Answered::class,
                    "neverAnswered" to RegulationStatusRawV1.NeverAnswered::class
                )
            )
        }

        fun forGAIDRawV1(): SealedSerializer<GAIDRawV1> {
            return SealedSerializer(
                mapOf(
                    "available" to GAIDRawV1.Available::class,
                    "unavailable" to GAIDRawV1.Unavailable::class
                )
            )
        }

        fun forCoverageRawV1(): SealedSerializer<CoverageRawV1> {
            return SealedSerializer(
                mapOf(
                    "closed" to CoverageRawV1.Closed::class,
                    "open" to CoverageRawV1.Open::class
                )
            )
        }

        /**
         * As with every factory here, each key must be unique. A repeated key in mapOf keeps only
         * the last class given for it.
         */
        fun forFlushStateRawV1(): SealedSerializer<FlushStateRawV1> {
            return SealedSerializer(
                mapOf(
                    "ended" to FlushStateRawV1.Ended::class,
                    "pending" to FlushStateRawV1.Pending::class,
                    "retrying" to FlushStateRawV1.Retrying::class
                )
            )
        }
    }
}
