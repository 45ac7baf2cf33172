/*
 * Shows the sign-up form and keeps the email and password in the activity-scoped
 * AuthenticationViewModel. The sign-up button is enabled only while the view model's form-valid
 * flow reports true. Text watchers show an inline error for invalid, non-blank input and push
 * every edit into the view model, valid or not. Other buttons start email sign-up or Google or
 * Facebook sign-in, open legal web pages, or switch the shared step to log-in. Because the view
 * model belongs to the activity, typed values survive moving between authentication steps.
 */
package fr.torrolix.midezo.clone.ui.authentication.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.activityViewModels
import app.ui3.DeepLinks
import com.midezo.kmm.Constants
import kotlinx.coroutines.flow.update

import fr.torrolix.midezo.clone.R as AppResources
import analytics.TrackerManager
import fr.torrolix.midezo.clone.databinding.SignUpFragmentBinding
import fr.torrolix.midezo.clone.ui.authentication.AuthenticationViewModel
import fr.torrolix.midezo.clone.ui.debug.DebugSettings
import ui.base.BaseBindingFragment
import app.ui3.InsetSide
import fr.torrolix.midezo.clone.utils.LifecycleUtils.launchWithStarted
import fr.torrolix.midezo.clone.utils.TextInputValidation
import fr.torrolix.midezo.clone.utils.ViewUtils.setSafeMargins
import fr.torrolix.midezo.clone.utils.ViewUtils.setSafePaddings

class SignUpFragment : BaseBindingFragment<SignUpFragmentBinding>() {

    /**
     * Activity scope shares this state and the step with the other authentication screens.
     */
    private val authViewModel by activityViewModels<AuthenticationViewModel>()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        SignUpFragmentBinding.inflate(inflater, container, false)

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, including returns from the opened web pages, not only the first
        // display.
        TrackerManager.instance.onSignUpView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each value from isFormValid goes to onFormValidStateUpdate, so the button's enabled
        // state follows the view model's rules rather than the watchers below.
        launchWithStarted({
            authViewModel.isFormValid()
                .collect(::onFormValidStateUpdate)
        })

        // The saved values are filled in before the watchers are attached. This way restored text
        // is not checked and shows no error until the user edits it.
        binding.signUpFragmentEmailInputLayout.editText?.setText(authViewModel.email.value)
        binding.signUpFragmentPasswordInputLayout.editText?.setText(authViewModel.password.value)

        // The error shows only for non-blank text that fails isMailValid. An emptied field clears
        // the error. Any text, including invalid text, is still stored with setEmail.
        binding.signUpFragmentEmailInputLayout.editText?.addTextChangedListener(
            afterTextChanged = {
                val emailValid = TextInputValidation.isMailValid(it.toString())
                val text = it.toString()

                binding.signUpFragmentEmailInputLayout.error = when (!emailValid && !text.isBlank()) {
                    true -> requireContext().getString(AppResources.string.email_input_error)
                    false -> null
                }

                authViewModel.setEmail(text)
            },
        )

        // Same rule as the email field: an error only for non-blank text that fails
        // isPasswordValid, and every value is stored.
        binding.signUpFragmentPasswordInputLayout.editText?.addTextChangedListener(
            afterTextChanged = {
                val passwordValid = TextInputValidation.isPasswordValid(it.toString())
                val text = it.toString()

                binding.signUpFragmentPasswordInputLayout.error = when (!passwordValid && !text.isBlank()) {
                    true -> requireContext().getString(AppResources.string.password_input_error)
                    false -> null
                }

                authViewModel.setPassword(text)
            },
        )

        // Padding the bottom inset keeps the button clear of the system bar.
        binding.signUpFragmentSignUpButton.setSafePaddings(InsetSide.BOTTOM)

        binding.signUpFragmentSignUpButton.setOnClickListener {
            authViewModel.signUp()
        }
        binding.signUpFragmentCGUButton.setOnClickListener {
            DeepLinks.openWebPage(requireContext(), AppResources.string.cgu_url, Constants.URL_CGU)
        }
        binding.signUpFragmentPrivacyPolicyButton.setOnClickListener {
            DeepLinks.openWebPage(requireContext(), AppResources.string.legal_url, Constants.URL_PRIVACY)
        }
        binding.signUpFragmentCGVButton.setOnClickListener {
            DeepLinks.openWebPage(requireContext(), AppResources.string.cgv_url, Constants.URL_CGV)
        }

        // Facebook sign-in is prepared on each view creation, even when its button is hidden.
        authViewModel.prepareFacebookSignIn(this)

        binding.signUpFragmentGoogleButton.setOnClickListener {
            authViewModel.signInWithGoogle()
        }

        // When DebugSettings.facebookEnabled is false, the button is hidden and gets no listener.
        binding.signUpFragmentFacebookButton.isVisible = DebugSettings.facebookEnabled
        if (DebugSettings.facebookEnabled) {
            binding.signUpFragmentFacebookButton.setOnClickListener {
                authViewModel.signInWithFacebook(this@SignUpFragment)
            }
        }

        binding.safeAreaBottom.setSafeMargins(InsetSide.BOTTOM)

        binding.signUpFragmentSignInButton.setOnClickListener {
            // Sign-in switches the authentication screen to its log-in step.
            authViewModel.mutableStep.update { AuthenticationViewModel.Step.LOG_IN }
        }
    }

    /**
     * Runs for each emitted validity value.
     */
    private fun onFormValidStateUpdate(isValid: Boolean) {
        binding.signUpFragmentSignUpButton.isEnabled = isValid
    }

    companion object {
        /**
         * No arguments are passed in; the fields are filled from the shared view model in
         * onViewCreated.
         */
        fun newInstance() = SignUpFragment()
    }
}
