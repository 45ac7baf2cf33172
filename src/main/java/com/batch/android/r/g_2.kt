package com.batch.android.r

import crash.CrashShieldTracker
import ordering.ErrorOrdering
import net.melsatia.ErrorReporter

/** Comparator that applies one of several orderings, selected by [a]. */
class g_2(@JvmField val a: Int) : Comparator<Any?> {

    override fun compare(first: Any?, second: Any?): Int {
        return when (a) {
            0 -> a_2.b(first as com.batch.android.s.a_2, second as com.batch.android.s.a_2)
            else -> {
                val a1 = first as ErrorReporter
                val b1 = second as ErrorReporter
                // Stays 0, meaning equal, when the ordering is flagged or throws.
                var result = 0
                if (!CrashShieldTracker.isTracked(ErrorOrdering::class.java)) {
                    try {
                        // Entries without a timestamp come first, the rest newest first.
                        val firstTimestamp = a1.timestamp
                        // A null first timestamp gives -1, or 0 when the second is null too.
                        result = if (firstTimestamp == null) {
                            if (b1.timestamp == null) 0 else -1
                        } else {
                            val secondTimestamp = b1.timestamp
                            // For first 100 and second 200, 200.compareTo(100) is positive, so the
                            // entry with 200 sorts ahead.
                            if (secondTimestamp == null) 1 else secondTimestamp.compareTo(firstTimestamp)
                        }
                    } catch (th: Throwable) {
                        CrashShieldTracker.reportError(ErrorOrdering::class.java, th)
                    }
                }
                result
            }
        }
    }
}
