/*
 * Checks each edit of the email field. It shows an error only when the text is non-blank and fails
 * validation, and clears the error otherwise. For example, "ab" shows the error, while "" or "   "
 * sets null. The raw text is always pushed to the view model, valid or not.
 */
package app.signup

import android.text.Editable
import android.text.TextWatcher
import app.ui.binding2.SignUpBinding
import app.ui3.InputValidators

class EmailTextWatcher(val binding: SignUpBinding, val fragment: SignUpFragment) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        val newEmail = s.toString()
        var str: String? = null
        if (!InputValidators.isValidEmail(newEmail) && !newEmail.isBlank()) {
            str = fragment.requireContext().getString(2132083111)
        }
        binding.emailInputLayout.setError(str)
        fragment.viewModel.updateEmail(newEmail)
    }

    public override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    public override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }
}
