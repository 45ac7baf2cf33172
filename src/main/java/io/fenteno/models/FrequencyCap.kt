/*
 * Serializable frequency limit that defaults to a value of zero in APP_SESSIONS when fields are
 * absent.
 */
package io.fenteno.models

import kotlinx.serialization.Serializable

@Serializable
internal data class FrequencyCap(
    val unit: FrequencyUnit = FrequencyUnit.APP_SESSIONS,
    val value: Long = 0
)
