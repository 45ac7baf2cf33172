/*
 * Checks input against fixed patterns. An email must match Android's address pattern, and a
 * password must be non-blank and pass the combined pattern plus separate uppercase, lowercase and
 * digit searches.
 */
package app.ui3

import android.util.Patterns
import java.util.regex.Pattern

object InputValidators {
    /**
     * Lookaheads demand a lowercase letter, an uppercase letter, a digit and one listed symbol,
     * and the whole string must be at least 8 characters from the allowed set, so Abcdef1! passes
     * and Abcdefg1 fails.
     */
    val PASSWORD_PATTERN: Pattern =
        Pattern.compile(
            "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)" + "(?=.*[#\$ !%&'()*+,-./:;<=>?@\\[\\]^_`{|}~\"])[a-zA-Z0-9" +
                "#$ !%&'()*+,-./:;<=>?@\\[\\]^_`{|}~\"]{8," + "}$",
        )
    val UPPERCASE_PATTERN: Pattern = Pattern.compile("[A-Z]")
    val DIGIT_PATTERN: Pattern = Pattern.compile("[0-9]")
    val LOWERCASE_PATTERN: Pattern = Pattern.compile("[a-z]")
    val WHITESPACE_PATTERN: Pattern = Pattern.compile("(?=\\s).")

    fun isValidEmail(input: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(input).matches() && !WHITESPACE_PATTERN.matcher(input).matches()
    }

    fun isValidPassword(input: String): Boolean =
        !input.isBlank() && PASSWORD_PATTERN.matcher(input).matches() &&
            UPPERCASE_PATTERN.matcher(input).find() &&
            DIGIT_PATTERN.matcher(input).find() &&
            LOWERCASE_PATTERN.matcher(input).find()
}
