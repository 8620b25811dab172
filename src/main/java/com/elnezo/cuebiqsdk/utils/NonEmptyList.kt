package com.elnezo.cuebiqsdk.utils

/**
 * A data class that represents a non empty list.
 */
data class NonEmptyList<T>(
    val head: T,
    val tail: List<T> = listOf()
)
