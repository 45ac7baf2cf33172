/*
 * Immutable snapshot of a GMT date and time with each calendar field broken out; instances are
 * ordered only by the stored instant.
 */
package gmtdate

data class GmtDate(val seconds: Int,
                   val minutes: Int,
                   val hours: Int,
                   val dayOfWeek: WeekDay,
                   val dayOfMonth: Int,
                   val dayOfYear: Int,
                   val month: Month,
                   val year: Int,
                   val timestamp: Long) : Comparable<GmtDate> {
    companion object {
        init {
            GmtDates.fromTimestamp(0)
        }
    }

    /**
     * Only timestamp is compared, so two dates with equal timestamps compare as 0 whatever their
     * other fields hold.
     */
    override fun compareTo(other: GmtDate) =
            timestamp.compareTo(other.timestamp)

    override fun toString() =
            "GMTDate(seconds=$seconds, minutes=$minutes, hours=$hours, dayOfWeek=$dayOfWeek, dayOfMonth=$dayOfMonth" +
                    ", dayOfYear=$dayOfYear, month=$month, year=$year, timestamp=$timestamp)"
}
