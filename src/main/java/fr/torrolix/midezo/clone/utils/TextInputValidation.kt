package fr.torrolix.midezo.clone.utils

import android.content.Context
import androidx.annotation.StringRes
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Patterns
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import fr.torrolix.midezo.clone.R
import java.util.regex.Pattern

/**
 * Functions to appLy on [TextInputLayout]
 */
object TextInputValidation {

    /**
     * Whole-input rule: at least 8 characters, each a letter, a digit, a space or one of the
     * listed symbols. Lookaheads demand one lowercase, one uppercase, one digit and one symbol.
     * For example, "Abcdef1!" matches and "abcdef1!" does not.
     */
    private val passwordPattern = Pattern.compile(
        "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)" +
                "(?=.*[#\$ !%&'()*+,-./:;<=>?@\\[\\]^_`{|}~\"])" +
                "[a-zA-Z0-9#\$ !%&'()*+,-./:;<=>?@\\[\\]^_`{|}~\"]{8,}$")

    private val uppercasePattern = Pattern.compile("""[A-Z]""")
    private val digitPattern = Pattern.compile("""[0-9]""")
    private val lowercasePattern = Pattern.compile("""[a-z]""")
    private val whitespacePattern = Pattern.compile("(?=\\s).")

    private fun appendRequiredMark(
        hint: CharSequence,
        context: Context
    ): SpannableStringBuilder {
        // Only the star is red; the hint keeps its own styling, so "Email" becomes "Email*".
        return SpannableString("*").apply {
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.red)),
                /* start = */ 0,
                /* end = */ 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }.let { requiredMark ->
            SpannableStringBuilder(hint).append(requiredMark)
        }
    }

    /**
     * Check if the string is a valid mail
     */
    fun isMailValid(input: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(input).matches()
                && !whitespacePattern.matcher(input).matches()
    }

    /**
     * Check if the string is a valid password
     * Valid password are those who :
     *  - are 8 characters long minimum
     *  - have at least one uppercase letter
     *  - have at least one digit
     *  - have at least one lowercase letter
     *  - have at least one special character
     */
    fun isPasswordValid(input: String): Boolean {
        return input.isNotBlank()
                && passwordPattern.matcher(input).matches()
                && uppercasePattern.matcher(input).find()
                && digitPattern.matcher(input).find()
                && lowercasePattern.matcher(input).find()
    }

    /**
     * Allow to mark a [TextInputLayout] as required, by adding a red star to the label
     * If [StringRes] is given, will modify the content description
     */
    fun TextInputLayout.markAsRequired(@StringRes requiredHint: Int?) {
        // Without a hint there is nothing to mark, and the content description is left unchanged
        // too.
        val originalHint = hint ?: return

        requiredHint?.let {
            // The description is built from the hint before the star is added, so the star is not
            // part of it.
            contentDescription = "$originalHint. ${context.getString(requiredHint)}"
        }

        // Each call appends one more star, so marking the same field twice gives "Email**".
        hint = this.hint?.let { appendRequiredMark(it, context) }
    }

    /**
     * Allow to mark a [TextView] as required, by adding a red star to the label
     * If [StringRes] is given set is also added to the content description
     */
    fun TextView.markAsRequired(@StringRes requiredHint: Int?) {
        requiredHint?.let {
            // This reads the text before the star is appended below, so the description has no
            // "*".
            contentDescription = "${text}. ${context.getString(requiredHint)}"
        }

        // The text becomes a spannable with one extra star per call.
        text = appendRequiredMark(text, context)
    }
}
