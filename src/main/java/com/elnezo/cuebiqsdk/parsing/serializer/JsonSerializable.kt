package com.elnezo.cuebiqsdk.parsing.serializer

/**
 * A variant of a sealed raw model: [subtype] is the key [SealedSerializer] writes and reads back.
 */
interface JsonSerializable {
    val subtype: String
}
