package fr.torrolix.midezo.clone.ui.onboarding.part3

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import app.callbacks.MarginInsetsListener
import fr.torrolix.midezo.clone.ui.customization.TopicPreferencesFragment
import app.ui3.InsetSide
import app.ui3.Navigator
import fr.torrolix.midezo.clone.databinding.OnboardingFavoritesBinding
import fr.torrolix.midezo.clone.ui.onboarding.notifications.OnboardingNotificationActivity
import fr.torrolix.midezo.clone.ui.onboarding.OnboardingViewModel
import kotlinx.coroutines.launch
import ui.base.BaseActivity

/**
 * Topic-picking step. The Done button always leads to the notification screen.
 */
class OnboardingFavoritesActivity : BaseActivity() {
    private lateinit var binding: OnboardingFavoritesBinding
    private val viewModel: OnboardingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OnboardingFavoritesBinding.inflate(this.layoutInflater)
        setContentView(binding.root)

        // A recreated activity already holds the restored fragment, which favoritesFragment finds.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().apply {
            // favoritesFragment is declared below; it is created here, on first use.
            add(binding.onboardingContainerView.id, favoritesFragment)
            commit()
        }
        binding.onboardingFavoritesNextButton.setOnClickListener {
            onDoneClicked()
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.safeAreaBottom, MarginInsetsListener(arrayOf(InsetSide.BOTTOM), 2))
    }

    /**
     * The container's topic fragment (the restored one after a recreation), else a new one flagged
     * with ARG_FROM_ONBOARDING set to true.
     */
    private val favoritesFragment by lazy {
        supportFragmentManager.findFragmentById(binding.onboardingContainerView.id) as? TopicPreferencesFragment
            ?: TopicPreferencesFragment().apply {
                arguments = bundleOf(
                    "OnboardingFavoritesFragment.ARG_FROM_ONBOARDING" to true,
                )
            }
    }

    /**
     * Saves the chosen topics, then starts the notification step in a new task and hides the
     * keyboard on the way.
     */
    private fun onDoneClicked() = lifecycleScope.launch {
        favoritesFragment.topicViewModel.saveTopicFavorites().join()
        Intent(this@OnboardingFavoritesActivity, OnboardingNotificationActivity::class.java).let {
            Navigator.addNewTaskFlags(it)
            Navigator.startActivityHidingKeyboard(this@OnboardingFavoritesActivity, it, true)
        }
    }
}
