/*
 * Checks each edit of the password field the same way the email watcher does. The error appears
 * only for non-blank text that fails validation. Unlike the email watcher, it writes straight into
 * passwordState.value rather than through an update method.
 */
package app.signup

import android.text.Editable
import android.text.TextWatcher
import app.ui.binding2.SignUpBinding
import app.ui3.InputValidators

class PasswordTextWatcher(val binding: SignUpBinding, val fragment: SignUpFragment) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        val newPassword = s.toString()
        var str: String? = null
        if (!InputValidators.isValidPassword(newPassword) && !newPassword.isBlank()) {
            str = fragment.requireContext().getString(2132083570)
        }
        binding.passwordInputLayout.setError(str)
        fragment.viewModel.passwordState.value = newPassword
    }

    public override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    public override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }
}
