/*
 * Converts dates to and from JSON strings in a fixed UTC pattern with millisecond precision and a
 * literal Z suffix. Reading parses the string and then rebuilds the instant as whichever Date type
 * Gson asks for. Writing formats the instant and writes JSON null for a null date.
 */
package com.elnezo.cuebiqsdk.sdk2.models.serializer

import com.elnezo.cuebiqsdk.sdk2.extension.UTC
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

class DateSerializer : JsonDeserializer<Date>, JsonSerializer<Date> {

    /**
     * A new formatter is built on each call, so no SimpleDateFormat instance, which is not
     * thread-safe, is shared between calls.
     */
    private fun getFormatter(): SimpleDateFormat = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            Locale.US
    ).also {
        // Without UTC, local time would be printed next to the literal Z.
        it.timeZone = UTC
    }

    override fun deserialize(
        json: JsonElement?,
        dateType: Type?,
        context: JsonDeserializationContext?
    ): Date {
        val dateAsString = (json as? JsonPrimitive)
            ?.asString

        // Text that does not match the pattern makes parse throw ParseException. A null, JsonNull
        // or non-primitive element gives a null date instead.
        val date = dateAsString
            ?.let { getFormatter().parse(it) }

        // Only these four exact classes are accepted. A null dateType or any other subclass
        // reaches the IllegalArgumentException.
        val dateMockedOrException: Date? = if (date != null) {
            if (dateType == Date::class.java) {
                date
            } else if (dateType == java.sql.Date::class.java) {
                java.sql.Date(date.time)
            } else if (dateType == Timestamp::class.java) {
                Timestamp(date.time)
            } else if (dateType == Time::class.java) {
                Time(date.time)
            } else {
                throw IllegalArgumentException("The type of Date is not correct: $dateType")
            }
        } else null

        // Reached with null only when no string could be read from the input.
        return dateMockedOrException ?: throw JsonParseException("Failed to parsing Date object")
    }

    override fun serialize(
        src: Date?,
        srcType: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        return src?.let { getFormatter().format(it) }?.let {
            JsonPrimitive(it)
        } ?: JsonNull.INSTANCE
    }
}
