package com.elnezo.cuebiqsdk.kotlinfeat.extension

import java.util.Date

/**
 * Convert this Int in hours to milliseconds
 */
fun Int.hoursToMillis(): Long = this * 60 * 60 * 1000L

/**
 * Convert this in milliseconds to seconds
 */
fun Long.millisToSeconds(): Long = this / 1000

/**
 * Convert this Int in minutes to milliseconds
 */
fun Int.minutesToMillis(): Int = this * 60 * 1000

/**
 * Convert this in seconds to milliseconds
 */
fun Long.secondsToMillis(): Long = this * 1000

/**
 * Convert boolean to integer
 */
fun Boolean.toInt() = this.let { if (this) 1 else 0 }

/**
 * Convert this date to seconds since the epoch
 */
fun Date.toSeconds(): Long = this.time.millisToSeconds()

/**
 * Convert this to the actual date minus one day
 */
fun Date.yesterday(): Date = Date(time - (24 * 60 * 60 * 1000L))

/**
 * Adds hours to the date in milliseconds and returns
 * the new date
 */
fun Date.addHours(hours: Int): Date = Date(time + hours.hoursToMillis())

/**
 * Adds seconds to the date and returns the new date
 */
fun Date.addSeconds(seconds: Long): Date = Date(time + seconds.secondsToMillis())
