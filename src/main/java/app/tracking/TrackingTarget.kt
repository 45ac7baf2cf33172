package app.tracking

/**
 * What a tracked click or page view is about.
 */
sealed interface TrackingTarget
