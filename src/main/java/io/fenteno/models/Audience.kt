/*
 * Serializable audience reference; both identifiers are optional and become null when absent from
 * the input.
 */
package io.fenteno.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class Audience(
    val id: String? = null,
    @SerialName("public_id")
    val publicId: String? = null
)
