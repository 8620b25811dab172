/*
 * Models coverage as either open with an applicability flag or closed until a requestNextAt date,
 * and gives each case a subtype string for JSON serialization.
 */
package com.elnezo.cuebiqsdk.sdk2.models.consent

import com.elnezo.cuebiqsdk.sdk2.models.serializer.JsonSerializable

import java.util.Date

sealed class Coverage: JsonSerializable {

    data class Open(
            val applicability: Applicability
    ) : Coverage() {
        // Equality ignores applicability: any two Open values are equal.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return Open::class.java == other?.javaClass
        }

        /**
         * Hashes the class alone to stay consistent with that equality.
         */
        override fun hashCode(): Int = Open::class.java.hashCode()
    }

    data class Closed(
            val requestNextAt: Date
    ) : Coverage()

    /**
     * The when is exhaustive over the sealed class, so adding a subclass requires a new subtype
     * string here.
     */
    override fun getSubtype(): String {
        return when (this) {
            is Open -> "open";
            is Closed -> "closed";
        };
    };
};
