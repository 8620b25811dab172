package com.elnezo.cuebiqsdk.utils

/**
 * A function to create a conventional List from [NonEmptyList]
 */
fun <T> NonEmptyList<T>.toList() : List<T> = listOf(head) + tail
