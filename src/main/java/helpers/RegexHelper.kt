package helpers

/**
 * String checks shared by the utils (ColorUtils.isValidHexColor).
 */
object RegexHelper {
    /** True when the whole input matches the regular expression pattern. */
    fun matches(pattern: String, input: CharSequence): Boolean = Regex(pattern).matches(input)
}
