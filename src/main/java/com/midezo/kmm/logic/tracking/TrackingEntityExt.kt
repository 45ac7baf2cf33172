package com.midezo.kmm.logic.tracking

/**
 * True when any tracker has data to send for the page.
 */
fun TrackingEntity.isNotEmpty(): Boolean = !piano.isNullOrEmpty() || !galrerel.isNullOrEmpty()
