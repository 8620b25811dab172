/*
 * Wraps a map so lookups ignore key case. Keys are lowercased once at construction, and each get
 * lowercases the query with the same US locale.
 */
package com.elnezo.cuebiqsdk.utils

import java.util.Locale

class CaseInsensitiveMap<V>(map: Map<String, V>) {
    /**
     * If keys differ only in case, the later one wins: "A"->1, "a"->2 becomes "a"->2.
     */
    private val caseInsensitiveMap = map
        .mapKeys { it.key.lowercase(Locale.US) }

    operator fun get(key: String) = caseInsensitiveMap[key.lowercase(Locale.US)]

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != CaseInsensitiveMap::class.java) return false

        return caseInsensitiveMap == (other as CaseInsensitiveMap<*>).caseInsensitiveMap
    }

    override fun hashCode(): Int = caseInsensitiveMap.hashCode()
}
