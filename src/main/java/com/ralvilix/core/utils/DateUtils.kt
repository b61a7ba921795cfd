package com.ralvilix.core.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Dates travel to and from the server as "yyyy-MM-dd" (a time part after the date is ignored when
 * reading).
 */
object DateUtils {
    private const val SERVER_FORMAT = "yyyy-MM-dd"

    /**
     * A new formatter on every call, since SimpleDateFormat is not thread-safe. It is lenient, so
     * month 13 rolls into the next year.
     */
    private fun parse(date: String): Date? = try {
        SimpleDateFormat(SERVER_FORMAT, Locale.ENGLISH).parse(date)
    } catch (e: ParseException) {
        null
    }

    /**
     * Gives "" when the date cannot be read.
     */
    private fun format(date: String, pattern: String): String =
        parse(date)?.let { SimpleDateFormat(pattern, Locale.ENGLISH).format(it) } ?: ""

    fun getDay(date: String): String = format(date, "dd")

    fun getMonth(date: String, pattern: String = "MMM"): String = format(date, pattern)

    fun getYear(date: String): String = format(date, "yyyy")

    /**
     * The month is zero-based, as given by a date picker.
     */
    fun getServerTime(day: Int, month: Int, year: Int): String =
        getServerTime(Calendar.getInstance().apply { set(year, month, day) }.time)

    /**
     * Uses the device's default time zone.
     */
    fun getServerTime(date: Date): String = SimpleDateFormat(SERVER_FORMAT, Locale.ENGLISH).format(date)

    /**
     * Empty when the date cannot be read.
     */
    fun getDateFormatted(date: String, dateFormat: String = "dd MMM yyyy"): String = format(date, dateFormat)
}
