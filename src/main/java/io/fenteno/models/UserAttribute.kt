/*
 * Names a user attribute by key and type; both are optional and become null when missing from the
 * JSON.
 */
package io.fenteno.models

import io.fenteno.storage.userData.PLYUserAttributeType
import kotlinx.serialization.Serializable

@Serializable
data class UserAttribute(
    val key: String? = null,
    val type: PLYUserAttributeType? = null
)
