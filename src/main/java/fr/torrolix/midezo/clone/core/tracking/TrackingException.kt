/*
 * Wraps an exception thrown while tracking an event, naming the tracker, the event and its data.
 */
package fr.torrolix.midezo.clone.core.tracking

import com.midezo.kmm.logic.tracking.TrackingEntity

/**
 * The message shows trackingData's string form, or "null" when no data was given.
 */
data class TrackingException(
    val trackerName: String,
    val eventName: String,
    val trackingData: TrackingEntity?,
    override val cause: Exception,
) : Throwable(
    "$trackerName - Failed to track $eventName, with data: $trackingData",
    cause
)
