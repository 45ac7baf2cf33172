/*
 * Hosts the sign-up and log-in screens in one container, swaps between them from the view model's
 * step state, and routes the user onward when an authentication result arrives. Launch options
 * come from intent extras written by IntentBuilder and read lazily. onCreate must run first: it
 * inflates the binding, installs both fragments, and starts collectors for navigation, errors,
 * step and loading. navigateToNextStep chooses between MainActivity, FentenoPlanActivity or just
 * closing, based on skipEnabled, the auth state and followWithSubscription. It then refreshes the
 * shared profile and finishes.
 */
package fr.torrolix.midezo.clone.ui.authentication

import analytics.TrackerManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import app.coroutines.CoroutineRunner
import app.logging.AppLogger
import onboarding.OnboardingTracker
import fr.torrolix.midezo.clone.databinding.AuthenticationActivityBinding
import fr.torrolix.midezo.clone.ui.authentication.login.LogInFragment
import fr.torrolix.midezo.clone.ui.authentication.signup.SignUpFragment
import app.ui3.AppViewModelFactories
import app.ui3.Navigator
import utils.launchAll
import app.ui3.showError
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.MainActivity
import fr.torrolix.midezo.clone.ui.subscription.FentenoPlanActivity
import kotlinx.coroutines.flow.update
import ui.base.BaseActivity
import ui.base.ProfileViewModel
import user.auth.AuthState

class AuthenticationActivity : BaseActivity() {
    /**
     * A missing extra reads as false. When true, the skip button replaces the close button, a
     * screen view is tracked on every resume, and every result except NotYetAuthenticated leads on
     * to another screen.
     */
    private val skipEnabled: Boolean by lazy {
        intent.extras?.getBoolean(EXTRA_SKIP_ENABLED, false) ?: false
    }
    private val openOnLogIn: Boolean by lazy {
        intent.extras?.getBoolean(EXTRA_OPEN_ON_LOG_IN, false) ?: false
    }

    /**
     * Read only outside skip mode: an Authenticated profile without an active subscription then
     * opens the plan screen before closing.
     */
    private val followWithSubscription: Boolean by lazy {
        intent.extras?.getBoolean(EXTRA_FOLLOW_WITH_SUBSCRIPTION, false) ?: false
    }
    private val prefilledEmail: String? by lazy {
        intent.extras?.getString(EXTRA_PREFILLED_EMAIL)
    }
    /**
     * Obtained from the factory directly rather than through viewModels(), with the application
     * supplied in the creation extras; used only to refresh the profile after authentication.
     */
    private val sessionViewModel: ProfileViewModel by lazy {
        val extras = MutableCreationExtras()
        extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] = application
        AppViewModelFactories.factory.create(ProfileViewModel::class.java, extras)
    }

    lateinit var binding: AuthenticationActivityBinding

    private val viewModel: AuthenticationViewModel by viewModels()

    /**
     * The lazy delegates make onCreate and onStepUpdate act on the same instances; formFragment is
     * sign-up, stepFragment is log-in.
     */
    private val formFragment: SignUpFragment by lazy { SignUpFragment() }
    private val stepFragment: LogInFragment by lazy { LogInFragment() }

    override fun onBackPressed() {
        finish()
        overridePendingTransition(android.R.anim.fade_in, R.anim.fade_out)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AuthenticationActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        prefilledEmail?.let {
            viewModel.prefillEmail(it)
        }

        // Drops fragments restored from saved state, so a recreated activity does not stack new
        // copies on old ones; each removal is its own commit.
        supportFragmentManager.fragments.forEach {
            supportFragmentManager.commit { remove(it) }
        }

        // Both are added in one transaction with log-in hidden, so sign-up shows until the step
        // state says otherwise.
        supportFragmentManager.commit {
            add(binding.authenticationActivityContainer.id, formFragment)
            add(binding.authenticationActivityContainer.id, stepFragment)
            hide(stepFragment)
        }

        binding.authenticationActivitySkipButton.isVisible = skipEnabled
        binding.authenticationActivityCloseButton.isVisible = !skipEnabled

        binding.authenticationActivityCloseButton.setOnClickListener(::onActionClicked)
        binding.authenticationActivitySkipButton.setOnClickListener(::onSkipClicked)

        // Collect the view model's state and effects.
        launchAll(
            { CoroutineRunner.awaitFirst(viewModel.stepState) },
            { viewModel.navigationEffects.flow.collect(::navigateToNextStep) },
            { viewModel.errorEffects.flow.collect(::onError) },
            { viewModel.stepState.flow.collect(::onStepUpdate) },
            { viewModel.loadingState.flow.collect(::onLoadingUpdate) }
        )

        // Runs after the collectors are launched, so the step collector receives LOG_IN and swaps
        // the fragments.
        if (openOnLogIn) viewModel.mutableStep.update { AuthenticationViewModel.Step.LOG_IN }
    }

    override fun onResume() {
        super.onResume()
        if (skipEnabled) TrackerManager.instance.trackScreenView()
    }

    private fun onActionClicked(view: View) {
        finish()
    }

    /**
     * Sets an OK result and opens MainActivity on the home tab in a new task. It marks onboarding
     * as seen up to PART4, then closes with a fade.
     */
    private fun onSkipClicked(view: View) {
        setResult(Activity.RESULT_OK)

        val intent = Intent(this, MainActivity::class.java)
            .putExtra("MainActivity.EXTRA_START_ON", MainActivity.Tab.HOME)
            .putExtra("MainActivity.EXTRA_SEARCH_INPUT", null as String?)
        Navigator.addNewTaskFlags(intent)
        Navigator.startActivityHidingKeyboard(this, intent, false)

        OnboardingTracker.saveStatus(OnboardingTracker.OnboardingSeenStatus.PART4)

        finish()
        overridePendingTransition(android.R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * NotYetAuthenticated is ignored. Example: skip mode with Anonymous opens MainActivity, skips
     * the profile refresh, and finishes. Without skip mode, an Authenticated result with
     * followWithSubscription set and no active subscription does four things in order: sets OK,
     * updates the tracker, opens the plan screen, then refreshes the profile and finishes.
     */
    private fun navigateToNextStep(auth: AuthState) {
        if (auth == AuthState.NotYetAuthenticated) return

        if (skipEnabled) {
            setResult(Activity.RESULT_OK)

            // In skip mode, Anonymous and ProfileRefreshed both go to MainActivity with new-task
            // flags. Authenticated opens the plan screen without those flags, with skipEnabled
            // passed on as true.
            if (auth !is AuthState.Authenticated) {
                val intent = Intent(this, MainActivity::class.java)
                    .putExtra("MainActivity.EXTRA_START_ON", MainActivity.Tab.HOME)
                    .putExtra("MainActivity.EXTRA_SEARCH_INPUT", null as String?)
                Navigator.addNewTaskFlags(intent)
                Navigator.startActivityHidingKeyboard(this, intent, false)
            } else {
                val intent = Intent(this, FentenoPlanActivity::class.java)
                    .putExtra("FentenoPlanActivity.EXTRA_AS_MODAL", false)
                    .putExtra("FentenoPlanActivity.EXTRA_SKIP_ENABLED", skipEnabled)
                    .putExtra("FentenoPlanActivity.EXTRA_PLACEMENT_ID", "default")
                Navigator.startActivityHidingKeyboard(this, intent, false)
            }

            if (auth is AuthState.Authenticated) TrackerManager.instance.onProfileUpdated(auth.profile)
            OnboardingTracker.saveStatus(OnboardingTracker.OnboardingSeenStatus.PART4)
        } else {
            when (auth) {
                AuthState.NotYetAuthenticated -> return

                // No result is set here, so the caller receives the default cancelled result when
                // the activity finishes.
                AuthState.Anonymous -> { }

                is AuthState.Authenticated -> {
                    setResult(Activity.RESULT_OK)

                    TrackerManager.instance.onProfileUpdated(auth.profile)

                    if (followWithSubscription && !auth.profile.hasActiveSubscription) {
                        val intent = Intent(this, FentenoPlanActivity::class.java)
                            .putExtra("FentenoPlanActivity.EXTRA_AS_MODAL", false)
                            .putExtra("FentenoPlanActivity.EXTRA_SKIP_ENABLED", skipEnabled)
                            .putExtra("FentenoPlanActivity.EXTRA_PLACEMENT_ID", "default")
                        Navigator.startActivityHidingKeyboard(this, intent, false)
                    }
                }
                is AuthState.ProfileRefreshed -> {
                    TrackerManager.instance.onProfileUpdated(auth.profile)
                }
            }
        }
        // Reached for Authenticated and ProfileRefreshed in either mode; Anonymous never triggers
        // a refresh.
        if (auth !is AuthState.Anonymous) {
            sessionViewModel.refreshProfile(true)
        }
        finish()
        overridePendingTransition(android.R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * A null error does nothing. Otherwise the loading overlay is hidden before the error is
     * shown, so the message is not left behind the spinner.
     */
    private fun onError(error: Throwable?) {
        error?.let {
            AppLogger.error(TAG, error)

            binding.authenticationActivityLoadingView.visibility = View.GONE

            showError(this@AuthenticationActivity, error)
        }
    }

    /**
     * Both fragments stay added and only their visibility changes, so each keeps its view state
     * across switches.
     */
    private fun onStepUpdate(step: AuthenticationViewModel.Step) {
        supportFragmentManager.commit {
            when (step) {
                AuthenticationViewModel.Step.SIGN_UP -> show(formFragment).hide(stepFragment)
                AuthenticationViewModel.Step.LOG_IN -> show(stepFragment).hide(formFragment)
            }
        }
    }

    private fun onLoadingUpdate(isLoading: Boolean) {
        binding.authenticationActivityLoadingView.isVisible = isLoading
    }

    /**
     * The only way shown to build these extras, since the keys are private. A null prefilledEmail
     * reads back as null, so onCreate skips the prefill.
     */
    object IntentBuilder {
        fun createIntent(
            context: Context,
            skipEnabled: Boolean,
            openOnLogIn: Boolean,
            followWithSubscription: Boolean = false,
            prefilledEmail: String? = null
        ): Intent {
            return Intent(context, AuthenticationActivity::class.java)
                .putExtra(EXTRA_SKIP_ENABLED, skipEnabled)
                .putExtra(EXTRA_OPEN_ON_LOG_IN, openOnLogIn)
                .putExtra(EXTRA_FOLLOW_WITH_SUBSCRIPTION, followWithSubscription)
                .putExtra(EXTRA_PREFILLED_EMAIL, prefilledEmail)
        }
    }

    companion object {
        private const val TAG = "AuthenticationActivity"
        private const val EXTRA_SKIP_ENABLED = "AuthenticationActivity.EXTRA_SKIP_ENABLED"
        private const val EXTRA_OPEN_ON_LOG_IN = "AuthenticationActivity.EXTRA_OPEN_ON_LOG_IN"
        private const val EXTRA_PREFILLED_EMAIL = "AuthenticationActivity.EXTRA_PREFILLED_EMAIL"
        private const val EXTRA_FOLLOW_WITH_SUBSCRIPTION =
            "AuthenticationActivity.EXTRA_FOLLOW_WITH_SUBSCRIPTION"
        const val NO_FLAGS = 0
    }
}
