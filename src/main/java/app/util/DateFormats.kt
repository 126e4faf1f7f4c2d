/*
 * Date formatting of server times (milliseconds) and picker dates, in the app's usual patterns:
 * "yyyy-MM-dd" for dates, "yyyy-MM-dd HH:mm" for times.
 */
package app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Long.formatDate(): String = Date(this).formatDate()

fun Date.formatDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(this)

fun Long.formatTime(pattern: String = "yyyy-MM-dd HH:mm"): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date(this))

/** Milliseconds of a "yyyy-MM-dd" date, -1 when the text is no such date. */
fun parseToMillis(text: String): Long =
    try {
        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(text)?.time ?: -1L
    } catch (e: java.text.ParseException) {
        -1L
    }
