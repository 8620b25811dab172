package com.elnezo.cuebiqsdk.utils

/**
 * Math used by the distance of two coordinates (haversine) and by percentages.
 */
object MathUtils {

    /**
     * The haversine of an angle in radians: sin²(x/2).
     */
    fun hav(x: Double): Double = Math.sin(x / 2).let { it * it }

    fun cos(x: Double): Double = Math.cos(x)

    fun calculatePercentage(value: Int, total: Int): Double = value * 100.0 / total
}
