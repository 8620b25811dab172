/*
 * Time and calendar helpers that use the device's default time zone, plus lookups for a class by
 * name and for the app's version code.
 */
package com.calldorado.inappupdate

import android.content.Context
import android.os.Build
import java.util.Calendar
import kotlin.math.ceil
import org.joda.time.DateTime
import org.joda.time.Duration

// Minutes until the next occurrence of the given hour, today if still ahead, otherwise tomorrow.
fun minutesUntilHour(hour24Format: Int): Long {
    val startTimestampInSeconds = Duration(
        DateTime.now(),
        DateTime.now().withTimeAtStartOfDay().plusDays(1).plusHours(hour24Format)
    ).standardSeconds

    val timestampUntilTodaysTargetInSeconds = Duration(
        DateTime.now(),
        DateTime.now().withTimeAtStartOfDay().plusHours(hour24Format)
    ).standardSeconds

    // At or after the target hour, today's target has passed, so tomorrow's is used. At 10:15 with
    // hour 10 the result is 1425; at 09:30 it is 30.
    val isBeforeTargetHour = DateTime.now().hourOfDay < hour24Format

    // Whole seconds are rounded up to minutes, so 90 seconds gives 2.
    return ceil(((if (isBeforeTargetHour) timestampUntilTodaysTargetInSeconds else startTimestampInSeconds).toDouble() / 60)).toLong()
}

fun isSunday(): Boolean = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY

/**
 * Matches on year and day of year in the local calendar, not on a 24-hour window.
 */
fun isToday(timestamp: Long): Boolean {
    val targetCalendar = Calendar.getInstance()
    targetCalendar.timeInMillis = timestamp

    val todayCalendar = Calendar.getInstance()

    return targetCalendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR) &&
        targetCalendar.get(Calendar.DAY_OF_YEAR) == todayCalendar.get(Calendar.DAY_OF_YEAR)
}

/**
 * Returns null when loading fails with any Exception.
 */
fun getActivityClass(context: Context, target: String) : Class<*>? {
    var targetClass : Class<*>? = null
    try {
        targetClass = context.classLoader.loadClass(target)
    }catch (e : Exception){
    }
    return targetClass
}

val Context.versionCode: Long
    get(){
        // longVersionCode exists from API 28 (P); older releases have only the int field, which is
        // widened here.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return packageManager.getPackageInfo(packageName, 0).longVersionCode
        }else{
            packageManager.getPackageInfo(packageName, 0).versionCode.toLong()
        }
    }
