/*
 * Login screen that keeps the email and password fields in sync with the activity-scoped
 * AuthenticationViewModel and hands each button press to its own click listener. When the view is
 * created, the stored values are first written back into the fields. Text watchers are attached
 * only after that, and from then on every edit is pushed back into the ViewModel. The login
 * button's enabled state follows the ViewModel's isFormValid flow. Results from launched sign-in
 * activities go to SignInResultCallback through a launcher registered when the fragment is
 * constructed.
 */
package fr.torrolix.midezo.clone.ui.authentication.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import fr.torrolix.midezo.clone.R
import analytics.TrackerManager
import fr.torrolix.midezo.clone.databinding.LogInFragmentBinding
import fr.torrolix.midezo.clone.ui.authentication.AuthenticationViewModel
import fr.torrolix.midezo.clone.ui.debug.DebugSettings
import ui.base.BaseBindingFragment
import app.ui3.InsetSide
import fr.torrolix.midezo.clone.utils.LifecycleUtils.launchWithStarted
import fr.torrolix.midezo.clone.utils.TextInputValidation
import fr.torrolix.midezo.clone.utils.ViewUtils.setSafeMargins
import signin.SignInResultCallback
import favorites.LogInClickListener
import header.ForgottenPasswordClickListener
import accounts.GoogleSignInClickListener
import accounts.SignUpClickListener
import facebook.FacebookSignInClickListener

class LogInFragment : BaseBindingFragment<LogInFragmentBinding>() {

    companion object {
        /**
         * Takes no arguments, so the fragment reads all its state from the shared ViewModel rather
         * than from a Bundle.
         */
        fun newInstance() = LogInFragment()
    }

    // ViewModels
    val authViewModel: AuthenticationViewModel by activityViewModels()

    // Register for activity result with onActivityResult callback
    val signInLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        SignInResultCallback(this)
    )

    /**
     * Passes false for attach because the fragment framework adds the returned root view to the
     * container itself.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): LogInFragmentBinding {
        return LogInFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Runs on every resume, not just the first, so the login-view event is also sent again on each
     * return to this screen.
     */
    override fun onResume() {
        super.onResume()

        // Analytics
        TrackerManager.instance.onLogInView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restore the values kept in the activity-scoped ViewModel
        binding.logInFragmentEmailInputLayout.editText?.setText(authViewModel.email.value)
        // Both fields are filled before their watchers are added below, so this restore does not
        // write the same values back through setEmail and setPassword.
        binding.logInFragmentPasswordInputLayout.editText?.setText(authViewModel.password.value)

        // Listen to changes in text input fields
        binding.logInFragmentEmailInputLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // An error appears only when the text is non-blank and fails isMailValid, so clearing
            // the field also clears the error rather than flagging an empty field.
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                binding.logInFragmentEmailInputLayout.error =
                    if (!TextInputValidation.isMailValid(text) && text.isNotBlank()) {
                        requireContext().getString(R.string.email_input_error)
                    } else {
                        // Display no error
                        null
                    }
                // The validation above checks the raw text, but the value stored is trimmed, so
                // surrounding spaces count against the inline error without being kept.
                authViewModel.setEmail(s.toString().trim())
            }
        })
        binding.logInFragmentPasswordInputLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The password is stored exactly as typed, without trimming.
                authViewModel.setPassword(s.toString())
            }
        })

        // Log in button
        binding.logInFragmentLogInButton.setOnClickListener(LogInClickListener(this, 4))

        // Forgotten password button
        binding.logInFragmentForgottenPasswordButton.setOnClickListener(ForgottenPasswordClickListener(this, 5))

        // Prepare Facebook sign-in
        authViewModel.prepareFacebookSignIn(this)

        // Google button
        binding.logInFragmentGoogleButton.setOnClickListener(GoogleSignInClickListener(this, 1))

        // Set visibility and listener for facebook button
        binding.logInFragmentFacebookButton.isVisible = DebugSettings.facebookEnabled
        // A click listener is attached only when the flag is on; otherwise the button is hidden
        // and has no listener.
        if (DebugSettings.facebookEnabled) {
            binding.logInFragmentFacebookButton.setOnClickListener(FacebookSignInClickListener(this, 3))
        }

        // Set safe area margins
        binding.safeAreaBottom.setSafeMargins(InsetSide.BOTTOM)

        // Sign up button to create an account
        binding.logInFragmentSignUpButton.setOnClickListener(SignUpClickListener(this, 3))

        // Observe the login button's enabled state
        launchWithStarted({
            // Each value the flow emits overwrites the button's enabled state, so the button
            // always reflects the most recent validity result.
            authViewModel.isFormValid().collect { isFormValid ->
                // Enable or disable the login button based on the form validity
                binding.logInFragmentLogInButton.isEnabled = isFormValid
            }
        })

    }

}
