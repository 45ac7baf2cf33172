/*
 * Converts a java.time.Instant to kotlinx.datetime via toKotlinInstant.
 */
package com.midezo.kmm.utils.time

import kotlinx.datetime.toKotlinInstant

fun java.time.Instant.toInstant(): kotlinx.datetime.Instant = toKotlinInstant()
