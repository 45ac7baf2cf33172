/*
 * Serializable impression limit; fields missing from the input default to a value of zero in
 * DISPLAYS.
 */
package io.fenteno.models

import kotlinx.serialization.Serializable

@Serializable
internal data class ImpressionCap(
    val unit: ImpressionUnit = ImpressionUnit.DISPLAYS,
    val value: Long = 0
)
