/*
 * Describes one entry of a select's options list; its id and its value may each be absent from the
 * JSON.
 */
package io.fenteno.models

import kotlinx.serialization.Serializable

@Serializable
data class SelectOption(
    val id: String? = null,
    val value: String? = null
)
