package com.elnezo.cuebiqsdk.kotlinfeat.extension

/**
 * Tuple of 2 values representing their cartesian product.
 *
 * @constructor
 * Creates an instance of the Tuple.
 *
 * @param value1 The first Tuple value.
 * @param value2 The second Tuple value.
 */
data class Tuple2<A, B>(val value1: A, val value2: B)
