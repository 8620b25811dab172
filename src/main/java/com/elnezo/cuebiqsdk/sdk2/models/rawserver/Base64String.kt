/*
 * Wraps text that is held as Base64. fromString encodes arbitrary text, while invoke accepts only
 * input that matches BASE64_PATTERN. The private constructor means every instance goes through one
 * of those two paths. Equality, hashing and toString all use the encoded text.
 */
package com.elnezo.cuebiqsdk.sdk2.models.rawserver

import android.util.Base64
import java.nio.charset.Charset

class Base64String private constructor(val base64Text: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Base64String

        if (base64Text != other.base64Text) return false

        return true
    }

    override fun hashCode(): Int {
        return base64Text.hashCode()
    }

    override fun toString(): String {
        return base64Text
    }

    companion object {

        fun fromString(text: String): Base64String {
            // Bytes come from the platform default charset, and NO_WRAP keeps the output on a
            // single line.
            val charset: Charset = Charset.defaultCharset()
            return Base64String(Base64.encodeToString(text.toByteArray(charset), Base64.NO_WRAP))
        }

        /**
         * Returns null instead of throwing when the text does not match, so callers must handle
         * the null case.
         */
        operator fun invoke(text: String): Base64String? {
            val matcher = BASE64_PATTERN.matcher(text)
            return if (matcher.matches())
                Base64String(text)
            else
                null
        }
    }
}
