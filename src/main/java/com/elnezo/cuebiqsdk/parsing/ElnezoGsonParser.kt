/*
 * Wraps Gson parsing and serialization in QTry results, turning empty input and any thrown
 * exception into an ElnezoError instead of letting it escape. The shared forRaw instance sets up
 * one Gson with adapters for the raw V1 sealed models, IP addresses and dates, so callers reading
 * or writing those models get the custom formats through this parser.
 */
package com.elnezo.cuebiqsdk.parsing

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.rawmodels.IpAddressRawV1
import com.elnezo.cuebiqsdk.parsing.serializer.DateSerializer
import com.elnezo.cuebiqsdk.parsing.serializer.IpAddressRawV1Serializer
import com.elnezo.cuebiqsdk.parsing.serializer.SealedSerializer
import com.elnezo.cuebiqsdk.usecase.init.migration.gson.CategoryRawV1
import com.elnezo.cuebiqsdk.usecase.init.migration.gson.CoverageRawV1
import com.elnezo.cuebiqsdk.usecase.init.migration.gson.FlushStateRawV1
import com.elnezo.cuebiqsdk.usecase.init.migration.gson.GAIDRawV1
import com.elnezo.cuebiqsdk.usecase.init.migration.gson.LocationStatusRawV1
import com.elnezo.cuebiqsdk.usecase.init.migration.gson.RegulationStatusRawV1
import com.elnezo.cuebiqsdk.usecase.init.migration.gson.SyncGAIDRawV1
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.Date

/**
 * Gson-based parser with adapters for the raw V1 models.
 */
class ElnezoGsonParser(val gson: Gson) : JsonParser {

    /**
     * An empty string fails with a Generic error before Gson runs. Any other string goes to
     * gson.fromJson, and an exception from it becomes ElnezoError.parsing.
     */
    override fun <S> fromJsonToObject(json: String, classType: Class<S>): QTry<S, ElnezoError> {
        // The cast sets the error type to ElnezoError, so that filterOr and flatMap carry that
        // error type down the chain.
        return (QTry.success(json) as QTry<String, ElnezoError>)
            .filterOr({ ElnezoError.Generic(Exception("Gson parsing error")) }, { it.isNotEmpty() })
            .flatMap {
                // Inside catching, `it` is the caught throwable, not the string, so the json
                // parameter is read directly.
                QTry.catching({ ElnezoError.parsing(it) }, { gson.fromJson(json, classType) })
            }
    }

    /**
     * Passing classType rather than relying on obj's runtime class lets Gson pick the adapter
     * registered for the declared type.
     */
    override fun <S> fromObjectToJson(obj: S, classType: Class<S>): QTry<String, ElnezoError> =
        QTry.catching({ ElnezoError.parsing(it) }, { gson.toJson(obj, classType) })

    companion object {
        // registerTypeAdapter matches only the exact class given, so each sealed root type needs
        // its own entry.
        val forRaw = ElnezoGsonParser(
            GsonBuilder()
                .apply {
                    // Lets NaN and infinite doubles be written out instead of making Gson throw.
                    serializeSpecialFloatingPointValues()
                    // adapters for sealed classes
                    registerTypeAdapter(GAIDRawV1::class.java, SealedSerializer.forGAIDRawV1())
                    registerTypeAdapter(SyncGAIDRawV1::class.java, SealedSerializer.forSyncGAIDRawV1())
                    registerTypeAdapter(LocationStatusRawV1::class.java, SealedSerializer.forLocationStatusRawV1())
                    registerTypeAdapter(RegulationStatusRawV1::class.java, SealedSerializer.forRegulationStatusRawV1())
                    registerTypeAdapter(CategoryRawV1::class.java, SealedSerializer.forCategoryRawV1())
                    registerTypeAdapter(CoverageRawV1::class.java, SealedSerializer.forCoverageRawV1())
                    registerTypeAdapter(FlushStateRawV1::class.java, SealedSerializer.forFlushStateRawV1())

                    registerTypeAdapter(IpAddressRawV1::class.java, IpAddressRawV1Serializer())

                    // Custom adapters
                    registerTypeAdapter(Date::class.java, DateSerializer())
                }
                .create()
        )
    }
}
