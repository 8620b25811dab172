/*
 * Wraps Jackson reading and writing in QTry results, mapping empty input and thrown exceptions to
 * ElnezoError. The shared jsonParser uses a Kotlin-aware ObjectMapper that rejects objects missing
 * constructor properties, ignores unknown fields and writes dates as UTC text.
 */
package com.elnezo.cuebiqsdk.parsing

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.kotlinfeat.extension.UTC
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.databind.util.StdDateFormat
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper

class JacksonParser(private val objectMapper: ObjectMapper) : JsonParser {

    /**
     * An empty string yields a Generic error without calling Jackson. Read failures become
     * ElnezoError.parsing.
     */
    override fun <S> fromJsonToObject(json: String, classType: Class<S>): QTry<S, ElnezoError> =
        if (json.isEmpty()) {
            QTry.failure(ElnezoError.Generic(Exception("parsing error: empty json string")))
        } else {
            QTry.catching({ ElnezoError.parsing(it) }, { objectMapper.readValue(json, classType) })
        }

    /**
     * classType is not used here, so the output follows obj's runtime class.
     */
    override fun <S> fromObjectToJson(obj: S, classType: Class<S>): QTry<String, ElnezoError> =
        QTry.catching({ ElnezoError.parsing(it) }, { objectMapper.writeValueAsString(obj) })

    companion object {
        // Missing constructor properties make reading fail, while unknown JSON fields are skipped.
        // Dates are written as text in UTC with a colon in the offset.
        val jsonParser = JacksonParser(
            jacksonObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_MISSING_CREATOR_PROPERTIES, true)
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
                .setDateFormat(
                    StdDateFormat()
                        .withTimeZone(UTC)
                        .withColonInTimeZone(true)
                )
        )
    }
}
