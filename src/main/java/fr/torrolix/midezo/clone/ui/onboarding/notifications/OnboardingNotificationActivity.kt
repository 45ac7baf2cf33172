/*
 * Shows a single notification feature card and, on Android 13 and later, asks for the notification
 * permission, tagging the user in Batch with "user_optins" = "all" when they opt in. Every button
 * path and the permission result end in navigateToMain, so refusing or skipping still finishes
 * onboarding. Before Android 13 only the enable button stays visible, relabelled Continue, and it
 * tags the user directly with no prompt. navigateToMain records status PART4 and then opens
 * MainActivity on HOME in a new task.
 */
package fr.torrolix.midezo.clone.ui.onboarding.notifications

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import com.batch.android.Batch
import analytics.TrackerManager
import app.callbacks.MarginInsetsListener
import app.ui3.InsetSide
import app.ui3.Navigator
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.OnboardingNotificationActivityBinding
import fr.torrolix.midezo.clone.ui.MainActivity
import fr.torrolix.midezo.clone.ui.onboarding.OnboardingFeatureFragment
import fr.torrolix.midezo.clone.ui.onboarding.OnboardingViewModel
import fr.torrolix.midezo.clone.ui.onboarding.state.OnboardingFeatureState
import onboarding.OnboardingTracker
import ui.base.BaseActivity

class OnboardingNotificationActivity : BaseActivity() {
    private lateinit var binding: OnboardingNotificationActivityBinding
    private val viewModel: OnboardingViewModel by viewModels()

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, which
     * registerForActivityResult requires; the callback receives the user's answer to the system
     * dialog.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) Batch.User.editor().addTag("user_optins", "all").save()
        // Runs whether or not permission was granted; a denial only skips the tag.
        navigateToMain()
    }

    private fun navigateToMain() {
        // Instantiates the view model
        viewModel
        // Saved before the launch so the onboarding step counts as done even if MainActivity is
        // not reached.
        OnboardingTracker.saveStatus(OnboardingTracker.OnboardingSeenStatus.PART4)
        // The extras are keyed by string literals: the HOME tab to start on and an explicit null
        // search input.
        val intent = Intent(
            this, MainActivity::class.java
        )
            .putExtra("MainActivity.EXTRA_START_ON", MainActivity.Tab.HOME)
            .putExtra("MainActivity.EXTRA_SEARCH_INPUT", null as String?)
        Navigator.addNewTaskFlags(intent)
        Navigator.startActivityHidingKeyboard(this, intent, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OnboardingNotificationActivityBinding.inflate(this.layoutInflater)
        setContentView(binding.root)

        // The notification permission request only exists from Android 13 on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Before Android 13 there is no permission to decline, so Later and Skip are hidden
            // and the enable button reads Continue.
            binding.onboardingNotificationLaterButton.visibility = View.GONE
            binding.onboardingNotificationSkipButton.visibility = View.GONE
            binding.onboardingNotificationEnableButton.setText(getString(R.string.Continue))
        }

        // Later and Skip behave the same: no tag and no permission request.
        binding.onboardingNotificationLaterButton.setOnClickListener {
            navigateToMain()
        }
        binding.onboardingNotificationSkipButton.setOnClickListener {
            navigateToMain()
        }
        binding.onboardingNotificationEnableButton.setOnClickListener {
            // Repeats the version check because the click can only reach launch() where
            // POST_NOTIFICATIONS is a runtime permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                // Below Android 13 notifications need no runtime grant, so the opt-in tag is
                // written at once.
                Batch.User.editor().addTag("user_optins", "all").save()
                navigateToMain()
            }
        }


        ViewCompat.setOnApplyWindowInsetsListener(binding.safeAreaTop, MarginInsetsListener(arrayOf(InsetSide.TOP), 2))
        ViewCompat.setOnApplyWindowInsetsListener(binding.safeAreaBottom, MarginInsetsListener(arrayOf(InsetSide.BOTTOM), 2))
        supportFragmentManager.beginTransaction().apply {
            // Shows only the notification feature.
            val onboardingFeature = OnboardingFeatureState.notificationFeature
            // The card gets the notification feature's image, title and description under the ARG_
            // keys.
            add(binding.onboardingNotificationFeature.id, OnboardingFeatureFragment().apply {
                arguments = bundleOf(
                    "ARG_IMAGE" to onboardingFeature.image,
                    "ARG_TITLE" to onboardingFeature.title,
                    "ARG_DESCRIPTION" to onboardingFeature.description,
                )
            })
            commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on the first display, so one visit can be tracked more
        // than once.
        TrackerManager.instance.trackNotificationOnboarding()
    }
}
