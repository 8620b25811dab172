/*
 * Top-level helpers that read the current process name on any API level, load a string resource as
 * HTML-parsed text with or without format arguments, and test whether a millisecond timestamp
 * falls on today's date.
 */
package weldavex.phoneblocker

import android.app.Application
import android.content.Context
import android.os.Build
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import java.lang.reflect.Method
import java.util.Calendar

/**
 * API 28 and above use the public Application.getProcessName. Older devices reflect on
 * ActivityThread.currentProcessName. Any failure returns the literal string "null", which callers
 * compare against instead of a Kotlin null.
 */
fun getProcessName(): String {
    if (Build.VERSION.SDK_INT >= 28) {
        return Application.getProcessName()
    }
    try {
        //Using the same technique as Applications.getProcessName() for older devices
        // Using reflection since ActivityThread is an internal API
        val clazz = Class.forName("android.app.ActivityThread")
        val method: Method = clazz.getDeclaredMethod("currentProcessName")
        return method.invoke(null) as String
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return "null"
}


/**
 * The arguments are formatted into the string before HTML parsing, so any markup inside them is
 * parsed too.
 */
fun Context.getHtmlText(@StringRes stringId: Int, vararg formatArgs: String): CharSequence {
    return HtmlCompat.fromHtml(
        getString(
            stringId,
            *formatArgs
        ), HtmlCompat.FROM_HTML_MODE_LEGACY
    )
}

fun Context.getHtmlText(@StringRes stringId: Int): CharSequence {
    return HtmlCompat.fromHtml(getString(stringId), HtmlCompat.FROM_HTML_MODE_LEGACY)
}

fun isToday(timestamp: Long): Boolean {
    val itemTime: Calendar = Calendar.getInstance().apply {
        timeInMillis = timestamp
    }
    val now = Calendar.getInstance()
    // Day, month and year are compared in the default time zone. For example, a timestamp at 23:59
    // yesterday differs on DAY_OF_MONTH and gives false.
    return (itemTime[Calendar.DAY_OF_MONTH] == now[Calendar.DAY_OF_MONTH])
            && (itemTime[Calendar.MONTH] == now[Calendar.MONTH])
            && (itemTime[Calendar.YEAR] == now[Calendar.YEAR])
}
