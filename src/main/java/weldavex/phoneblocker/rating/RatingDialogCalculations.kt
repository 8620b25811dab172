/*
 * Works out the number of whole days between two "dd MM yyyy" date strings and formats today's
 * date in that same pattern, so a value saved from getCurrentDate can later be passed back into
 * getCountOfDays.
 */
package weldavex.phoneblocker.rating

import android.util.Log

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

object RatingDialogCalculations {

    fun getCountOfDays(createdDateString: String?, expireDateString: String?): Int {
        val dateFormat = "dd MM yyyy"

        val createdConvertedDate: Date
        val expireConvertedDate: Date

        try {
            val sdFormat = SimpleDateFormat(dateFormat, Locale.US)
            sdFormat.timeZone = TimeZone.getTimeZone("UTC")
            createdConvertedDate = sdFormat.parse(createdDateString)
            expireConvertedDate = sdFormat.parse(expireDateString)
            // The absolute millisecond gap is divided by 86,400,000 and truncated, so argument
            // order does not matter; "01 03 2024" and "04 03 2024" give 3 either way.
            return ((abs(createdConvertedDate.time - expireConvertedDate.time)) / (1000 * 60 * 60 * 24)).toInt().also {
                Log.e("HERE","HERE: $it")
            }
        } catch (e: Exception) {
            Log.e("DIDN'T WORK", "exception $e")
        }

        // Reached only when parsing throws, so 0 means either the same day or an unreadable input.
        return 0
    }

    fun getCurrentDate(): String {
        val dateFormat = "dd MM yyyy"
        // No time zone is set here, so today's date is formatted in the device's default zone,
        // although getCountOfDays parses in UTC.
        val sdFormat = SimpleDateFormat(dateFormat, Locale.US)
        val c = Calendar.getInstance()
        return sdFormat.format(c.time)
    }
}
