package com.elnezo.cuebiqsdk.kotlinfeat.extension

/**
 * Tuple of 6 values representing their cartesian product.
 *
 * @constructor
 * Creates an instance of the Tuple.
 *
 * @param value1 The first Tuple value.
 * @param value2 The second Tuple value.
 * @param value3 The third Tuple value.
 * @param value4 The fourth Tuple value.
 * @param value5 The fifth Tuple value.
 * @param value6 The sixth Tuple value.
 */
data class Tuple6<A, B, C, D, E, F>(
    val value1: A,
    val value2: B,
    val value3: C,
    val value4: D,
    val value5: E,
    val value6: F

)
