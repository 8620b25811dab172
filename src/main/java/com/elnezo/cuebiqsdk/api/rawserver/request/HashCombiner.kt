package com.elnezo.cuebiqsdk.api.rawserver.request

/**
 * One step of a field-by-field hash: add the value's hash to the running result, then multiply.
 */
internal object HashCombiner {
    fun combine(value: Int, result: Int, multiplier: Int): Int = (result + value.hashCode()) * multiplier
}
