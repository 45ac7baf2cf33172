/*
 * Shows a Fenteno paywall presentation full screen and decides where the user goes once it closes.
 * onCreate builds the presentation view for the intent's placement, registers this activity as the
 * result callback and installs a PresentationActionHandler on the Fenteno singleton. Cancelled,
 * purchased and restored results refresh the profile. Back and the close handler passed in the
 * properties both go through finishAndOpenMain, which opens MainActivity only when the
 * skip-enabled extra is true. onResume uses that same flag to choose which paywall view event is
 * tracked.
 */
package fr.torrolix.midezo.clone.ui.subscription

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import analytics.TrackerManager
import ui.base.BaseActivity
import ui.base.ProfileViewModel
import app.ui3.AppViewModelFactories
import app.ui3.Navigator
import app.callbacks2.PlanResultCallback
import app.callbacks2.PresentationActionHandler
import fr.torrolix.midezo.clone.databinding.FentenoPlanActivityBinding
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.MainActivity
import io.fenteno.ext.PLYPresentationProperties
import io.fenteno.ext.PLYProductViewResult
import io.fenteno.ext.Fenteno
import io.fenteno.models.PLYPlan
import onboarding.OnboardingTracker

class FentenoPlanActivity : BaseActivity(), (PLYProductViewResult, PLYPlan?) -> Unit {

    /**
     * Built by calling the app factory directly, with the Application put into the creation extras
     * by hand, instead of going through viewModels().
     */
    val viewModel: ProfileViewModel by lazy {
        val extras = MutableCreationExtras()
        extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] = application
        AppViewModelFactories.factory.create(ProfileViewModel::class.java, extras)
    }

    private val viewModelDelegate by viewModels<PlanViewModel>()

    /**
     * Defaults to true when the extra is absent, and then finishAndOpenMain closes with a fade-in
     * transition.
     */
    private val shouldAnimateExit: Boolean by lazy {
        intent.getBooleanExtra("FentenoPlanActivity.EXTRA_AS_MODAL", true)
    }

    /**
     * Read from the skip-enabled extra and true by default; it decides whether closing also marks
     * onboarding progress and opens MainActivity, and which screen event onResume tracks.
     */
    private val launchMain: Boolean by lazy {
        intent.getBooleanExtra("FentenoPlanActivity.EXTRA_SKIP_ENABLED", true)
    }

    private val placementId: String? by lazy {
        intent.getStringExtra("FentenoPlanActivity.EXTRA_PLACEMENT_ID")
    }

    /**
     * Registered as a field initializer, so it exists before the activity is started, as the
     * Activity Result API requires. Only RESULT_OK refreshes the profile, but the callback
     * receives every result.
     */
    val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) viewModel.refreshProfile(true)
            // The paywall action waiting on sign-in gets its answer.
            PlanResultCallback(this).onActivityResult(result)
        }


    // ------------------------------------------------------------------------
    // ⚙️ CLASS ⚙️
    // ------------------------------------------------------------------------
    class PlanViewModel: ViewModel() {
        /**
         * Exposes the OnboardingTracker object itself; it is reached through the view model only
         * to save onboarding progress.
         */
        val planState: OnboardingTracker by lazy { OnboardingTracker }
    }

    // Result of the Fenteno presentation view
    override fun invoke(result: PLYProductViewResult, plan: PLYPlan?) {
        // Every other result type leaves the profile untouched.
        when (result) {
            PLYProductViewResult.CANCELLED,
            PLYProductViewResult.PURCHASED,
            PLYProductViewResult.RESTORED -> viewModel.refreshProfile(true)
            else -> Unit
        }
    }

    var onResultCallback: ((Boolean) -> Unit)? = null

    private lateinit var binding: FentenoPlanActivityBinding

    fun shouldCheckSubscription(): Boolean = false
    override fun canShowInterstitial(): Boolean = false

    override fun onBackPressed() {
        finishAndOpenMain()
        super.onBackPressed()
    }

    fun finishAndOpenMain() {
        // finish comes first so that the overridden transition applies to this activity's closing.
        if (shouldAnimateExit) {
            finish()
            overridePendingTransition(
                android.R.anim.fade_in,
                R.anim.layer_none
            )
        } else {
            finish()
        }
        if (launchMain) {
            // Onboarding is marked as having reached PART4 before the main screen is opened.
            viewModelDelegate.planState.saveStatus(OnboardingTracker.OnboardingSeenStatus.PART4)
            val intent = Intent(this, MainActivity::class.java)
                .putExtra("MainActivity.EXTRA_START_ON", MainActivity.Tab.HOME)
                .putExtra("MainActivity.EXTRA_SEARCH_INPUT", null as String?)
            // New-task flags let MainActivity start as a fresh task while this activity is
            // finishing.
            Navigator.addNewTaskFlags(intent)
            Navigator.startActivityHidingKeyboard(this, intent, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FentenoPlanActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // placementId may be null. finishAndOpenMain is handed to the properties so the paywall can
        // use the same exit path as back.
        val paywall = Fenteno.presentationView(
            this,
            placementId,
            PLYPresentationProperties(
                placementId,
                null,
                null,
                null,
                null,
                true,
                { },
                ::finishAndOpenMain
            ),
            this
        )
        // Restore and opening a presentation wait on sign-in, close finishes; the other actions
        // are approved unchanged. This is set on the Fenteno singleton, so it stays in effect
        // after this activity.
        Fenteno.setPaywallActionsInterceptor(PresentationActionHandler(this))
        // The paywall view is added to the container only after the interceptor is set.
        binding.planActivityFentenoView.addView(paywall)
    }

    override fun onResume() {
        super.onResume()
        val tracker = TrackerManager.instance
        // For example, with the skip extra absent the onboarding paywall event is sent and the
        // placement id is ignored.
        if (launchMain) tracker.trackOnboardingPaywallScreen() else tracker.trackPaywallScreen(placementId)
    }
}
