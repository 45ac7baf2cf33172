/*
 * Holds one mutable, process-wide fallback message, null until set.
 */
package app.ui3

object ErrorMessageDefaults {
    @JvmField
    var fallbackMessage: String? = null
}
