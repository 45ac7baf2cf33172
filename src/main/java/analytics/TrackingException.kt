/*
 * Carries the tracker name, event name and data of a failed tracking attempt, all in its message,
 * with the original exception as cause.
 */
package analytics

import com.midezo.kmm.logic.tracking.TrackingEntity

data class TrackingException(
        val trackerName: String,
        val eventName: String,
        val trackingData: TrackingEntity?,
        override val cause: Exception
) : Throwable(
        "$trackerName - Failed to track $eventName, with data: $trackingData",
        cause
)
