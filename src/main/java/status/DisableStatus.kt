/*
 * Holds a disabled flag and an optional reason, defaulting to enabled with no reason.
 */
package status

data class DisableStatus(
    val isDisabled: Boolean = false,
    val reason: String? = null
)
