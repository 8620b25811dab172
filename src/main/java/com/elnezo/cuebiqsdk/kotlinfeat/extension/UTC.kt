package com.elnezo.cuebiqsdk.kotlinfeat.extension

import java.util.TimeZone

/**
 * The UTC time zone, in which the SDK writes its dates.
 */
val UTC: TimeZone = TimeZone.getTimeZone("UTC")
