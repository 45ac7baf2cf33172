/*
 * Serializable two-constant enum; each constant serializes under its own name.
 */
package io.fenteno.storage.userData

import kotlinx.serialization.Serializable

@Serializable
enum class PLYUserAttributeSource {
    FENTENO,
    CLIENT,
}
