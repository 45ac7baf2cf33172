/*
 * Serializable frequency-cap units; each SerialName maps a constant to its lowercase snake_case
 * wire name.
 */
package io.fenteno.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class FrequencyUnit {
    @SerialName("app_sessions")
    APP_SESSIONS,
    @SerialName("seconds")
    SECONDS
}
