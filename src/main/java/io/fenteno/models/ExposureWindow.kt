/*
 * Serializable exposure duration; fields missing from the input decode as SECONDS and zero.
 */
package io.fenteno.models

import kotlinx.serialization.Serializable

@Serializable
internal data class ExposureWindow(
    val unit: ExposureUnit = ExposureUnit.SECONDS,
    val value: Long = 0
)
