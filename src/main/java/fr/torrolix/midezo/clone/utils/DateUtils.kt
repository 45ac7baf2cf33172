/*
 * Formats instants, converted to the device zone, or local dates with a fixed set of patterns in
 * French, and compares instants with today's date in that same zone.
 */
package fr.torrolix.midezo.clone.utils

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Dates shown on screen, in the device's time zone.
 */
object DateUtils {

    enum class DateFormat(val pattern: String) {
        HOUR("HH'h'mm"),
        TIME("HH:mm"),
        DATE_AND_TIME("dd/MM/yyyy 'à' HH'h'mm"),
        DATE_COMPACT("dd/MM"),
        FULL("EEEE d MMMM yyyy"),
        KIOSK("EEEE d MMMM"),
    }

    /**
     * A new formatter is built on each call; Locale.FRANCE puts the day and month names of FULL
     * and KIOSK in French.
     */
    private fun formatter(dateFormat: DateFormat) = DateTimeFormatter.ofPattern(dateFormat.pattern, Locale.FRANCE)

    fun toFormat(date: Instant, dateFormat: DateFormat): String =
        formatter(dateFormat).format(date.atZone(ZoneId.systemDefault()))

    fun toFormat(date: LocalDate, dateFormat: DateFormat): String = formatter(dateFormat).format(date)

    @JvmName("format")
    fun Instant.toFormat(dateFormat: DateFormat): String = toFormat(this, dateFormat)

    /**
     * Compares the instant's calendar date in the device zone with today's date there, so an
     * instant just after local midnight counts as today even while UTC is still on the day before.
     */
    fun isToday(date: Instant): Boolean =
        date.atZone(ZoneId.systemDefault()).toLocalDate() == LocalDate.now()

    /**
     * True for any instant before the start of today.
     */
    fun isYesterdayOrBefore(date: Instant): Boolean =
        date.isBefore(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant())

    @JvmName("yesterdayOrBefore")
    fun Instant.isYesterdayOrBefore(): Boolean = isYesterdayOrBefore(this)
}
