/*
 * Shows the login form and ties it to a LoginState view model shared with the activity.
 * inflateBinding checks every required view before building FragmentLoginBinding. onViewCreated
 * restores the fields from the view model, attaches watchers and click listeners, and starts
 * collecting form validity. The result launcher registered at construction hands returned emails
 * to EmailResultHandler, which writes into the binding.
 */
package app.ui2

import analytics.TrackerManager
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.callbacks.MarginInsetsListener
import app.listeners.ViewClickListener
import app.ui.binding2.FragmentLoginBinding
import app.ui3.InsetSide
import authentication.LogInCoroutine
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import common.FeatureFlags
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.authentication.LoginState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.base.BaseBindingFragment

class LogInFragment : BaseBindingFragment() {
    /**
     * activityViewModels scopes the model to the hosting activity, so typed email and password
     * outlive this fragment's view and can be read by other fragments of that activity.
     */
    val viewModel: LoginState by activityViewModels()
    /**
     * Registered as a property initializer because AndroidX requires registration before the
     * fragment is created; registering later throws.
     */
    val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), EmailResultHandler(this))

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
        val root = inflater.inflate(R.layout.fragment_login, parent, false)
        // missingId always holds the id looked up last, so when a lookup fails the exception below
        // names that view.
        var missingId = R.id.fragmentLoginEmailGuidelineEnd

        // Guidelines, the forgot-password text, the no-account text and the title placeholder are
        // only checked for presence; they are not passed to the binding.
        if (ViewBindings.findChildViewById<Guideline>(root, missingId) != null) {
            missingId = R.id.fragmentLoginEmailGuidelineStart
            if (ViewBindings.findChildViewById<Guideline>(root, missingId) != null) {
                missingId = R.id.fragmentLoginForgotPassword

                if (ViewBindings.findChildViewById<TextView>(root, missingId) != null) {
                    missingId = R.id.fragmentLoginInputEmail
                    val fragmentLoginInputEmail = ViewBindings.findChildViewById<TextInputLayout>(root, missingId)
                    if (fragmentLoginInputEmail != null) {
                        missingId = R.id.fragmentLoginLogInFacebookButton
                        val fragmentLoginLogInFacebookButton = ViewBindings.findChildViewById<MaterialButton>(root, missingId)
                        if (fragmentLoginLogInFacebookButton != null) {
                            missingId = R.id.fragmentLoginLogInMsg
                            val fragmentLoginLogInMsg = ViewBindings.findChildViewById<TextView>(root, missingId)
                            if (fragmentLoginLogInMsg != null) {
                                missingId = R.id.fragmentLoginLogInTwitterButton
                                val fragmentLoginLogInTwitterButton = ViewBindings.findChildViewById<MaterialButton>(root, missingId)
                                if (fragmentLoginLogInTwitterButton != null) {
                                    missingId = R.id.fragmentLoginLogInUsingGoogleButton
                                    val fragmentLoginLogInUsingGoogleButton = ViewBindings.findChildViewById<MaterialButton>(root, missingId)
                                    if (fragmentLoginLogInUsingGoogleButton != null) {
                                        missingId = R.id.fragmentLoginNoAccount
                                        if (ViewBindings.findChildViewById<TextView>(root, missingId) != null) {
                                            missingId = R.id.fragmentLoginPasswordInput
                                            val fragmentLoginPasswordInput = ViewBindings.findChildViewById<TextInputLayout>(root, missingId)
                                            if (fragmentLoginPasswordInput != null) {
                                                missingId = R.id.fragmentLoginTitle
                                                val fragmentLoginTitle = ViewBindings.findChildViewById<TextView>(root, missingId)
                                                if (fragmentLoginTitle != null) {
                                                    missingId = R.id.fragmentLoginTitlePlaceHolder
                                                    if (ViewBindings.findChildViewById<TextView>(root, missingId) != null) {
                                                        missingId = R.id.fragmentLoginUseEmailPlaceHolder
                                                        val fragmentLoginUseEmailPlaceHolder = ViewBindings.findChildViewById<View>(root, missingId)
                                                        if (fragmentLoginUseEmailPlaceHolder != null) {
                                                            // The root is cast to ConstraintLayout, so a layout
                                                            // with another root type throws ClassCastException
                                                            // even when every child is present.
                                                            return FragmentLoginBinding(root as ConstraintLayout, fragmentLoginInputEmail, fragmentLoginLogInFacebookButton, fragmentLoginLogInMsg, fragmentLoginLogInTwitterButton, fragmentLoginLogInUsingGoogleButton, fragmentLoginPasswordInput, fragmentLoginTitle, fragmentLoginUseEmailPlaceHolder)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when one lookup returned null; the message gives the resource name of
        // missingId.
        throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(missingId)}")
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen tags it again.
        TrackerManager.tagLogInScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast relies on the base class storing what inflateBinding returned; the !! throws if
        // the binding is null at this point.
        val binding = this.binding!! as FragmentLoginBinding
        val emailInput = binding.emailInput
        // Fields are filled before the watchers are attached below, so restoring the text does not
        // fire them.
        emailInput.editText?.setText(this.viewModel.emailField.state.value)
        val passwordInput = binding.passwordInput
        passwordInput.editText?.setText(this.viewModel.passwordField.state.value)
        emailInput.editText?.addTextChangedListener(EmailTextWatcher(binding, this))
        passwordInput.editText?.addTextChangedListener(PasswordTextWatcher(this))
        // Logs in with the email and password typed so far.
        binding.logInButton.setOnClickListener { viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.LogInCoroutine() } }
        binding.logInMsg.setOnClickListener(ViewClickListener(this, 2))
        this.viewModel.observe(this)
        binding.twitterButton.setOnClickListener(ButtonClickListener(this, 0))
        FeatureFlags.isEnabled("FACEBOOK_ENABLED")
        // The Facebook button is hidden unconditionally.
        binding.facebookButton.visibility = View.GONE
        FeatureFlags.isEnabled("FACEBOOK_ENABLED")
        ViewCompat.setOnApplyWindowInsetsListener(binding.emailPlaceholder, MarginInsetsListener(arrayOf(InsetSide.BOTTOM), 2))
        binding.title.setOnClickListener(TextClickListener(this, 0))

        // Each entry is a suspending block; the single one sends every formValid value to
        // ValidStateCollector.
        val blocks = arrayOf<suspend () -> Unit>({ this.viewModel.formValid.collect(ValidStateCollector(this)) })
        // The view lifecycle owner is used rather than the fragment's, so collection ends when the
        // view is destroyed even if the fragment lives on.
        val lifecycleOwner = getViewLifecycleOwner()
        // Each block is collected while the view is at least started
        lifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the blocks when the view drops below STARTED and
            // relaunches them, starting a fresh collect, each time it is started again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Every block gets its own child coroutine, because a collect never returns and
                // would otherwise keep later blocks from starting.
                blocks.forEach { block -> launch { block() } }
            }
        }
    }
}
