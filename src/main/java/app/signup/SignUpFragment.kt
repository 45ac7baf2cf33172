/*
 * Builds the sign-up screen from a layout whose required views are checked when it is inflated. It
 * then wires the screen to a LoginState view model shared with the host activity. Text watchers
 * push typed email and password into that model and show errors for each field. The model's
 * isFormValid flow enables or disables the sign-up button. Link and button clicks go to listener
 * objects built with this fragment and an integer that picks which branch they run.
 */
package app.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import analytics.TrackerManager
import app.callbacks.MarginInsetsListener
import app.callbacks.PaddingInsetsListener
import app.stories.ClickDispatcher
import app.ui.binding2.SignUpBinding
import app.ui3.InsetSide
import app.ui3.LaunchWhenStartedCoroutine
import ui.base.BaseBindingFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import features.FeatureFlags
import fr.torrolix.midezo.clone.ui.authentication.LoginState
import kotlinx.coroutines.launch
import summary.ViewClickListener
import viewbinding.ItemBinding
import views.ViewFinder

class SignUpFragment : BaseBindingFragment() {
    /**
     * The model is scoped to the host activity, so email, password and the login state outlive
     * this fragment's view and are shared with other fragments of the same activity.
     */
    val viewModel: LoginState by activityViewModels()

    override fun inflateBinding(layoutInflater: LayoutInflater, container: ViewGroup?): ItemBinding {
        // Each required child is looked up by ID, and a missing one throws a NullPointerException
        // naming its resource. Seven of the views are only checked for presence and are never
        // passed to the binding.
        val inflate = layoutInflater.inflate(2131624470, container, false)
        if (ViewFinder.findChildViewById<Guideline>(2131427564, inflate) == null) throw java.lang.NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(2131427564))
        if (ViewFinder.findChildViewById<Guideline>(2131427565, inflate) == null) throw java.lang.NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(2131427565))
        val bottomContainer = ViewFinder.findChildViewById<View>(2131428743, inflate)
        if (bottomContainer == null) throw java.lang.NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(2131428743))
        if (ViewFinder.findChildViewById<TextView>(2131428820, inflate) == null) throw java.lang.NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(2131428820))
        val privacyLink = ViewFinder.findChildViewById<TextView>(2131428821, inflate)
        if (privacyLink == null) throw java.lang.NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(2131428821))
        val salesTermsLink = ViewFinder.findChildViewById<TextView>(2131428822, inflate)
        if (salesTermsLink == null) throw java.lang.NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(2131428822))
        if (ViewFinder.findChildViewById<TextView>(2131428823, inflate) == null) throw java.lang.NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(2131428823))
        val emailInputLayout = ViewFinder.findChildViewById<TextInputLayout>(2131428824, inflate)
        if (emailInputLayout == null) throw java.lang.NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(2131428824))
        val facebookButton = ViewFinder.findChildViewById<MaterialButton>(2131428825, inflate)
        if (facebookButton == null) throw java.lang.NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(2131428825))
        val alternateButton = ViewFinder.findChildViewById<MaterialButton>(2131428826, inflate)
        if (alternateButton == null) throw java.lang.NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(2131428826))
        if (ViewFinder.findChildViewById<TextView>(2131428827, inflate) == null) throw java.lang.NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(2131428827))
        val passwordInputLayout = ViewFinder.findChildViewById<TextInputLayout>(2131428828, inflate)
        if (passwordInputLayout == null) throw java.lang.NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(2131428828))
        val termsLink = ViewFinder.findChildViewById<TextView>(2131428829, inflate)
        if (termsLink == null) throw java.lang.NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(2131428829))
        val logInLink = ViewFinder.findChildViewById<AppCompatTextView>(2131428830, inflate)
        if (logInLink == null) throw java.lang.NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(2131428830))
        val signUpButton = ViewFinder.findChildViewById<MaterialButton>(2131428831, inflate)
        if (signUpButton == null) throw java.lang.NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(2131428831))
        if (ViewFinder.findChildViewById<TextView>(2131428832, inflate) == null) throw java.lang.NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(2131428832))
        if (ViewFinder.findChildViewById<TextView>(2131428833, inflate) == null) throw java.lang.NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(2131428833))
        // The root must be a ConstraintLayout or the cast throws. The ten views after it are
        // passed in the order the SignUpBinding constructor expects.
        return SignUpBinding(inflate as ConstraintLayout, bottomContainer, privacyLink, salesTermsLink, emailInputLayout, facebookButton, alternateButton, passwordInputLayout, termsLink, logInLink, signUpButton)
    }

    override fun onResume() {
        super.onResume()
        // The screen view is tracked on every resume, so returning from a web page or another
        // activity counts again.
        TrackerManager.trackSignUpScreenViewed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collectors run on the view lifecycle scope
        val functions = arrayOf<suspend () -> Unit>({ viewModel.isFormValid.collect(FormValidStateCollector(this)) })
        // The form-valid collector dereferences binding!!, so its collection is tied to the view
        // lifecycle scope, which is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(block = LaunchWhenStartedCoroutine(this, functions, null))
        val signUpBinding = binding!! as SignUpBinding
        val emailInputLayout = signUpBinding.emailInputLayout
        // The fields are filled from the model before the text watchers are added. As a result,
        // this setText does not trigger validation errors or write the same values back into the
        // model.
        emailInputLayout.getEditText()?.setText(viewModel.email.value)
        val passwordInputLayout = signUpBinding.passwordInputLayout
        passwordInputLayout.getEditText()?.setText(viewModel.password.value)
        emailInputLayout.getEditText()?.addTextChangedListener(EmailTextWatcher(signUpBinding, this))
        passwordInputLayout.getEditText()?.addTextChangedListener(PasswordTextWatcher(signUpBinding, this))
        val signUpButton = signUpBinding.signUpButton
        // ViewCompat calls this listener each time window insets are dispatched to the sign-up
        // button.
        ViewCompat.setOnApplyWindowInsetsListener(signUpButton, PaddingInsetsListener(InsetSide.BOTTOM))
        signUpButton.setOnClickListener(ClickDispatcher(this, 1))
        (binding!! as SignUpBinding).privacyLink.setOnClickListener(NavigationClickListener(this, 0))
        (binding!! as SignUpBinding).termsLink.setOnClickListener(FragmentClickListener(this, 0))
        (binding!! as SignUpBinding).salesTermsLink.setOnClickListener(ButtonClickListener(this, 0))
        // The fragment is attached to the model only after all the listeners above have been set.
        viewModel.attach(this)
        (binding!! as SignUpBinding).alternateButton.setOnClickListener(ViewClickListener(this, 1))
        val facebookButton = (binding!! as SignUpBinding).facebookButton
        FeatureFlags.isEnabled("FACEBOOK_ENABLED")
        facebookButton.setVisibility(View.GONE)
        FeatureFlags.isEnabled("FACEBOOK_ENABLED")
        // A second insets listener on the bottom container, built with the bottom side and the
        // value 2; like the button's listener, it runs on each insets dispatch.
        ViewCompat.setOnApplyWindowInsetsListener((binding!! as SignUpBinding).bottomContainer, MarginInsetsListener(arrayOf(InsetSide.BOTTOM), 2))
        (binding!! as SignUpBinding).logInLink.setOnClickListener(ActionClickListener(this, 0))
    }
}
