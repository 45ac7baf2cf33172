/*
 * Turns a millisecond instant, or the current time when none is given, into a GmtDate by reading
 * every field from a Calendar set to GMT with the root locale.
 */
package gmtdate

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object GmtDates {
    @JvmField
    val GMT: TimeZone = TimeZone.getTimeZone("GMT")

    @JvmStatic
    fun fromTimestamp(milliseconds: Long? = null): GmtDate {
        val calendar = Calendar.getInstance(GMT, Locale.ROOT)
        milliseconds?.let {
            calendar.timeInMillis = milliseconds
        }
        // Both offsets are zero in the GMT zone, so adding them leaves timestamp equal to the
        // calendar's milliseconds.
        val originalTimestamp = calendar.run { get(Calendar.ZONE_OFFSET) + get(Calendar.DST_OFFSET) }
        // For instant 0, DAY_OF_WEEK is Thursday (5), giving index (5 + 5) % 7 = 3; Calendar's
        // zero-based MONTH picks Month constants by declaration order.
        return GmtDate(
                seconds = calendar[Calendar.SECOND],
                minutes = calendar[Calendar.MINUTE],
                hours = calendar[Calendar.HOUR_OF_DAY],
                // Calendar counts days from Sunday (1); shift to a Monday-based index
                dayOfWeek = WeekDay.values()[(calendar[Calendar.DAY_OF_WEEK] + 5) % 7],
                dayOfMonth = calendar[Calendar.DAY_OF_MONTH],
                dayOfYear = calendar[Calendar.DAY_OF_YEAR],
                month = Month.values()[calendar[Calendar.MONTH]],
                year = calendar[Calendar.YEAR],
                timestamp = calendar.timeInMillis + originalTimestamp
        )
    }
}
