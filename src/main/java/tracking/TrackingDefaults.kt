package tracking

import com.midezo.kmm.logic.tracking.TrackingEntity

/** The tracking of a result whose answer carries none: no properties. */
fun defaultTrackingEntity(): TrackingEntity = TrackingEntity()
