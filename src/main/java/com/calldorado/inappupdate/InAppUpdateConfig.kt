/*
 * Turns the "inapp_update" Firebase Remote Config string into version ranges that decide whether
 * this build gets an immediate or a flexible in-app update. The companion reads the string and
 * Gson parses it to a JsonElement. The secondary constructor pulls out each field, and the primary
 * constructor's init validates the ranges. Any failure along that path is logged and becomes null,
 * so callers get either a consistent config or nothing.
 */
package com.calldorado.inappupdate

import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonElement

data class InAppUpdateConfig(private val versionCode: Long, private val enableImmediate: Boolean,
                        private val immediateMinVersion: Long, private val immediateMaxVersion: Long,
                        private val enableFlexible: Boolean,
                        private val flexibleMinVersion: Long, private val flexibleMaxVersion: Long,
                        private val flexibleDurationHours: Int) {

    init {
        validate()
    }

    /**
     * Each key must be present with a matching type; a missing key or a non-object value throws
     * here, which getRemoteConfigForUpdate turns into null.
     */
    constructor(versionCode: Long, jsonElement: JsonElement) :
            this(versionCode,
                    jsonElement.asJsonObject["enableImmediate"].asBoolean,
                    jsonElement.asJsonObject["immediateMinVersion"].asLong,
                    jsonElement.asJsonObject["immediateMaxVersion"].asLong,
                    jsonElement.asJsonObject["enableFlexible"].asBoolean,
                    jsonElement.asJsonObject["flexibleMinVersion"].asLong,
                    jsonElement.asJsonObject["flexibleMaxVersion"].asLong,
                    jsonElement.asJsonObject["flexibleDurationHours"].asInt)

    private fun validate() {
        when {
            enableImmediate && immediateMinVersion > immediateMaxVersion ->
                throw Exception("Invalid version range.")
            enableFlexible && flexibleMinVersion > flexibleMaxVersion ->
                throw Exception("Invalid version range.")
            // Rejects overlap between the two ranges: immediate 10..20 with flexible 20..30
            // passes, but flexible 15..30 throws, since the immediate max may not exceed the
            // flexible min.
            enableImmediate && enableFlexible && immediateMaxVersion > flexibleMinVersion ->
                throw Exception("Invalid version range.")
        }
    }

    /**
     * Both bounds are inclusive, so version 20 with range 10..20 qualifies.
     */
    val shouldUseImmediateUpdate: Boolean
        get() = enableImmediate && (immediateMinVersion <= versionCode) && (versionCode <= immediateMaxVersion)

    val shouldUseFlexibleUpdate: Boolean
        get() = enableFlexible && (flexibleMinVersion <= versionCode) && (versionCode <= flexibleMaxVersion)

    /**
     * The Long factors widen the Int hours before multiplying, so 24 hours gives 86,400,000 ms.
     */
    val flexibleDurationMs: Long
        get() = flexibleDurationHours * 60L * 60L * 1000L

    companion object {

        fun getRemoteConfigForUpdate(versionCode: Long): InAppUpdateConfig? {
            return try {
                // Obtain the Firebase remote config
                val jsonElement = Gson().fromJson(FirebaseRemoteConfig.getInstance()
                        .getValue("inapp_update").asString(), JsonElement::class.java)

                if (jsonElement == null) {
                    null
                } else {
                    InAppUpdateConfig(versionCode, jsonElement)
                }
            } catch (exception: Exception) {
                Log.d("InAppUpdateConfig", "Failed getting Firebase config: ${exception.message}")
                null
            }
        }
    }
}
