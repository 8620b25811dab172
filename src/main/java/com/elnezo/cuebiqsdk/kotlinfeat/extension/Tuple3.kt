package com.elnezo.cuebiqsdk.kotlinfeat.extension

/**
 * Tuple of 3 values representing their cartesian product.
 *
 * @constructor
 * Creates an instance of the Tuple.
 *
 * @param value1 The first Tuple value.
 * @param value2 The second Tuple value.
 * @param value3 The third Tuple value.
 */
data class Tuple3<A, B, C>(val value1: A, val value2: B, val value3: C)
