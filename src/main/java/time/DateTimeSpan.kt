/*
 * Subclasses DateTimePeriod with fixed values: f returns years, a returns months and g returns
 * nanoseconds.
 */
package time

import kotlinx.datetime.DateTimePeriod

public class DateTimeSpan(
    public val years: Int,
    public val months: Int,
    public val nanoseconds: Long
) : DateTimePeriod() {
    override fun a(): Int = months

    override fun f(): Int = years

    override fun g(): Long = nanoseconds
}
