package com.elnezo.cuebiqsdk.storage

/**
 * A key of the SDK's older preference files; invoking it gives the key's name.
 */
sealed class SharedPreferenceKey(private val key: String) {

    /**
     * The buffered infos that the older SDK kept in its preferences.
     */
    object Payload : SharedPreferenceKey("beaudience_payload")

    operator fun invoke(): String = key
}
