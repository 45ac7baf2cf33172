/*
 * Decides where the app goes on launch: it applies the saved day, night or automatic theme, shows
 * a bare layout with a progress bar, then sends the user on to a deep link, an onboarding step,
 * the Fenteno plan screen or the main screen. The choice comes from combining three flows: the
 * profile view model's refreshing flag and user, and the launch view model's onboarding status.
 * Those collectors start before the profile refresh and the status update are triggered, so the
 * values those calls produce reach the router. Profile errors are collected separately and shown
 * as a session-expired dialog or an error banner.
 */
package fr.torrolix.midezo.clone.ui.launch

import android.annotation.SuppressLint
import android.app.UiModeManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import fr.torrolix.midezo.clone.R
import ui.base.BaseActivity
import ui.base.ProfileViewModel
import com.midezo.kmm.logic.user.ProfileEntity
import fr.torrolix.midezo.clone.databinding.LaunchActivityBinding
import com.midezo.kmm.exception.KnownRestException
import fr.torrolix.midezo.clone.ui.MainActivity
import fr.torrolix.midezo.clone.ui.onboarding.part1.OnboardingPart1Activity
import fr.torrolix.midezo.clone.ui.onboarding.part3.OnboardingPart3Activity
import fr.torrolix.midezo.clone.ui.subscription.FentenoPlanActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import launch.LaunchLogoutAction
import launch.LaunchRedirectAction
import launch.LaunchViewModel
import onboarding.OnboardingTracker
import storage.AppPreferences
import app.ui3.AppViewModelFactories
import utils.DarkNightMode
import app.ui3.DeepLinks
import utils.DefaultNightMode
import utils.LightNightMode
import app.ui3.Navigator
import utils.launchAll
import app.ui3.showError
import app.ui3.showErrorBanner
import views.ViewFinder

/**
 * Suppresses the lint check that objects to a custom launch activity alongside the platform splash
 * screen.
 */
@SuppressLint("CustomSplashScreen")
class LaunchActivity : BaseActivity() {

    private lateinit var binding: LaunchActivityBinding

    /**
     * The profile view model comes straight from the shared factory instead of through a
     * ViewModelProvider. The Application is put into the creation extras under the key that
     * Android view model factories read.
     */
    private val rootViewModel by lazy {
        val extras = MutableCreationExtras()
        extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] = application
        AppViewModelFactories.factory.create(ProfileViewModel::class.java, extras)
    }

    /**
     * Scoped to this activity through the activity-ktx viewModels delegate.
     */
    val launchViewModel: LaunchViewModel by viewModels()

    /**
     * Keeps interstitials from being shown over the launch screen.
     */
    override fun canShowInterstitial(): Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the layout is inflated, so the views are built in the chosen mode. On API 31
        // and above the mode goes through the UiModeManager helpers. Older versions set
        // AppCompat's default night mode instead.
        when (OnboardingTracker.themeMode()) {
            OnboardingTracker.ThemeMode.DAY -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    LightNightMode.apply(applicationContext.getSystemService(UiModeManager::class.java))
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                }
            }

            OnboardingTracker.ThemeMode.NIGHT -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    DarkNightMode.apply(applicationContext.getSystemService(UiModeManager::class.java))
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                }
            }

            OnboardingTracker.ThemeMode.AUTO -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    DefaultNightMode.apply(applicationContext.getSystemService(UiModeManager::class.java))
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                }
            }
        }

        // R.layout.launch : layout de l'écran de lancement, R.id.launch_progress_bar : sa ProgressBar
        val view = layoutInflater.inflate(R.layout.launch, null, false)
        // Builds the view binding by hand. The progress bar is required, and a missing one fails
        // at once with the resource name in the message.
        val progressBar = ViewFinder.findChildViewById<ProgressBar>(R.id.launch_progress_bar, view)
        if (progressBar == null) {
            val resourceName = view.resources.getResourceName(R.id.launch_progress_bar)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // The inflated root must be a ConstraintLayout, or this cast throws ClassCastException.
        binding = LaunchActivityBinding(view as ConstraintLayout, progressBar)
        // Lets the window extend past the screen and system bar limits.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        setContentView(binding.root)

        // Oublie l'e-mail du dernier utilisateur connecté.
        AppPreferences.getInstance().preferences.getString("KEY_LAST_CONNECTED_USER_MAIL", null)
        AppPreferences.getInstance().putString("KEY_LAST_CONNECTED_USER_MAIL", null)

        // combine emits only after each of the three flows has emitted once, then again whenever
        // any of them changes. Each emission calls routeLaunch, so a single launch can try to
        // route more than once.
        launchAll(
            {
                combine(
                    rootViewModel.refreshing,
                    launchViewModel.launchState,
                    rootViewModel.user
                ) { refreshing, state, user ->
                    routeLaunch(refreshing, state, user)
                }.collect()
            },
            { rootViewModel.errors.collect(::onError) }
        )
        // Called after the collectors are registered above. The refreshing flag and the resolved
        // onboarding status therefore feed into routeLaunch.
        rootViewModel.refreshProfile(force = true)
        launchViewModel.launchStateFlow.update { OnboardingTracker.resolveStatus() }
    }

    private fun routeLaunch(
        refreshing: Boolean,
        status: OnboardingTracker.OnboardingSeenStatus?,
        activeUser: ProfileEntity?,
    ) {
        // Routing happens only while refreshing is true. For example, an emission of (false,
        // PART4, user) does nothing.
        if (!refreshing) return

        // A handled deep link takes priority over every onboarding status and closes this screen.
        if (DeepLinks.handleDeepLink(this@LaunchActivity, intent.data, true)) {
            finish()
            return
        }

        when (status) {
            OnboardingTracker.OnboardingSeenStatus.FIRST_LAUNCH -> {
                val intent = Intent(this@LaunchActivity, OnboardingPart1Activity::class.java).apply {
                    // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from
                    // onboarding cannot come back here.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                Navigator.startActivityHidingKeyboard(this@LaunchActivity, intent, false)
                finish()
            }

            OnboardingTracker.OnboardingSeenStatus.PART2 -> {
                // Abonné : on passe directement à la partie 3, sinon on propose l'offre Fenteno.
                if (activeUser != null && activeUser.hasActiveSubscription) {
                    // The status is saved before part 3 opens, so the next launch goes through the
                    // SECOND_LAUNCH branch.
                    OnboardingTracker.saveStatus(OnboardingTracker.OnboardingSeenStatus.SECOND_LAUNCH)
                    val intent =
                        Intent(this@LaunchActivity, OnboardingPart3Activity::class.java).apply {
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    Navigator.startActivityHidingKeyboard(this@LaunchActivity, intent, false)
                    finish()
                } else {
                    // Unlike the onboarding branches, this intent gets no task flags here. Its
                    // options are passed as string-keyed extras, with the placement set to
                    // "default".
                    val intent =
                        Intent(this@LaunchActivity, FentenoPlanActivity::class.java).apply {
                            putExtra("FentenoPlanActivity.EXTRA_AS_MODAL", true)
                            putExtra("FentenoPlanActivity.EXTRA_SKIP_ENABLED", true)
                            putExtra("FentenoPlanActivity.EXTRA_PLACEMENT_ID", "default")
                        }
                    Navigator.startActivityHidingKeyboard(this@LaunchActivity, intent, true)
                    finish()
                }
            }

            OnboardingTracker.OnboardingSeenStatus.SECOND_LAUNCH -> {
                val intent =
                    Intent(this@LaunchActivity, OnboardingPart3Activity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                Navigator.startActivityHidingKeyboard(this@LaunchActivity, intent, false)
                finish()
            }

            OnboardingTracker.OnboardingSeenStatus.PART4 -> {
                openMainActivity()
            }

            // The status is not resolved yet, so nothing happens. A later emission from combine
            // routes again.
            null -> Unit
        }
    }

    /**
     * Opens the main screen on the HOME tab with a null search input. Navigator adds the new-task
     * flags.
     */
    fun openMainActivity() {
        val intent = Intent(this@LaunchActivity, MainActivity::class.java).apply {
            putExtra("MainActivity.EXTRA_START_ON", MainActivity.Tab.HOME)
            putExtra("MainActivity.EXTRA_SEARCH_INPUT", null as String?)
        }
        Navigator.addNewTaskFlags(intent)
        Navigator.startActivityHidingKeyboard(this@LaunchActivity, intent, false)
    }

    /**
     * A KnownRestException with the SESSION_EXPIRED code gets a dialog with logout and redirect
     * actions. Both actions receive the same BooleanRef, so they share one flag.
     */
    private fun onError(error: Throwable) {
        val exception = (error as? KnownRestException)
        if (exception?.errorCode == KnownRestException.ErrorCode.SESSION_EXPIRED) {
            val showOnce = Ref.BooleanRef()
            // R.string.session_expired : message affiché quand la session a expiré
            showError(
                this, error as KnownRestException, null, getString(R.string.session_expired),
                LaunchLogoutAction(this, showOnce), { LaunchRedirectAction(0, this, showOnce)() }
            )
        } else {
            // Any other error, including one that is not a KnownRestException, appears as a banner
            // over the root view. The binding is already set in onCreate before the error
            // collector starts.
            showErrorBanner(binding.root, error)
        }
    }
}
