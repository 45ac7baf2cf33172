/*
 * Puts reports with a null timestamp first and orders the rest newest first, because t2 is
 * compared against t1.
 */
package app.crash2

import java.util.Comparator
import net.melsatia.ErrorReporter

class TimestampComparator : Comparator<ErrorReporter> {
    override fun compare(o1: ErrorReporter, o2: ErrorReporter): Int {
        val t1 = o1.timestamp
        val t2 = o2.timestamp
        if (t1 == null) {
            return -1
        }
        if (t2 == null) {
            return 1
        }
        return t2.compareTo(t1)
    }
}
