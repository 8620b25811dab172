/*
 * Converts java.util.Date values, and the java.sql Date, Timestamp and Time subclasses, to and
 * from Gson string primitives in one millisecond-precision pattern in UTC. Each direction builds
 * its own formatter. Deserialization parses the text once and wraps the epoch milliseconds in the
 * declared target type.
 */
package com.elnezo.cuebiqsdk.parsing.serializer

import com.elnezo.cuebiqsdk.kotlinfeat.extension.UTC
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.sql.Time
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class DateSerializer : JsonDeserializer<Date>, JsonSerializer<Date> {

    override fun deserialize(jsonElement: JsonElement?, typeClass: Type?, context: JsonDeserializationContext?): Date {

        // Objects, arrays and JsonNull are not JsonPrimitive, so they are rejected here before any
        // parsing.
        val jsonPrimitive = jsonElement as? JsonPrimitive ?: throw JsonParseException("Failed to get JsonPrimitive from JsonElement")

        // Text that does not match the pattern makes SimpleDateFormat.parse throw ParseException,
        // not JsonParseException.
        val parsedDate = getFormatter().parse(jsonPrimitive.asString) ?: throw JsonParseException("Failed to parse Date object")

        // The match is on the exact declared class, so any Date subclass not listed here reaches
        // the else branch and throws.
        return when (typeClass) {
            Date::class.java -> parsedDate
            java.sql.Date::class.java -> {
                java.sql.Date(parsedDate.time)
            }
            Timestamp::class.java -> {
                Timestamp(parsedDate.time)
            }
            Time::class.java -> {
                Time(parsedDate.time)
            }
            else -> throw IllegalArgumentException("The type of Date is not correct: $typeClass")
        }
    }

    override fun serialize(date: Date?, type: Type?, context: JsonSerializationContext?): JsonElement {
        // A null date is written as JsonNull rather than as an empty string.
        val formattedDate: String? = date?.let { getFormatter().format(it) }
        return formattedDate?.let { JsonPrimitive(it) } ?: JsonNull.INSTANCE
    }

    /**
     * A new formatter is built per call, so concurrent calls never share one instance. The 'Z' is
     * a literal, which is only correct because the time zone is forced to UTC: epoch 0 formats as
     * 1970-01-01T00:00:00.000Z.
     */
    private fun getFormatter(): SimpleDateFormat {
        val format = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        return SimpleDateFormat(format, Locale.US).apply {
            timeZone = UTC
        }
    }
}
