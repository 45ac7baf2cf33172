/*
 * Runs the third onboarding step as a ViewPager2 carousel of feature pages, with tab indicators
 * kept in sync by TabLayoutMediator. The pager adapter is built lazily, so it is created when
 * onCreate first reads it. Next opens OnboardingFavoritesActivity in a new task without recording
 * any status. Skip marks part 3 finished through the view model and opens MainActivity. Each
 * resume is reported to the tracker.
 */
package fr.torrolix.midezo.clone.ui.onboarding.part3

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.callbacks.MarginInsetsListener
import app.callbacks.TabConfigStrategy
import app.ui3.InsetSide
import app.ui3.Navigator
import analytics.TrackerManager
import fr.torrolix.midezo.clone.ui.MainActivity
import fr.torrolix.midezo.clone.ui.onboarding.OnboardingViewModel
import fr.torrolix.midezo.clone.databinding.OnboardingPart3ActivityBinding
import fr.torrolix.midezo.clone.ui.onboarding.OnboardingFeatureFragment
import fr.torrolix.midezo.clone.ui.onboarding.state.OnboardingFeatureState
import ui.base.BaseActivity

/**
 * Feature carousel step. The action button moves on to favourites, and the skip button ends the
 * onboarding on the main screen.
 */
class OnboardingPart3Activity : BaseActivity(), TabLayout.OnTabSelectedListener {
    /**
     * Assigned in onCreate before any view access, so it must not be read earlier.
     */
    private lateinit var binding: OnboardingPart3ActivityBinding
    private val viewModel: OnboardingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OnboardingPart3ActivityBinding.inflate(this.layoutInflater)
        setContentView(binding.root)

        // The adapter must be set before TabLayoutMediator.attach(), which throws if the
        // ViewPager2 has no adapter.
        binding.onBoardingPart3ViewPager.adapter = pagerAdapter
        TabLayoutMediator(binding.onBoardingPart3TabLayout, binding.onBoardingPart3ViewPager, TabConfigStrategy()).attach()
        // All three listener callbacks below are empty, so this registration has no effect on
        // behaviour.
        binding.onBoardingPart3TabLayout.addOnTabSelectedListener(this)
        // Keeps up to two pages on each side of the current one created, so nearby feature pages
        // stay built while swiping.
        binding.onBoardingPart3ViewPager.offscreenPageLimit = 2
        binding.onBoardingPart3NextButton.setOnClickListener {
            onActionClicked()
        }
        binding.onBoardingPart3SkipButton.setOnClickListener {
            onNavigationClicked()
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.safeAreaTop, MarginInsetsListener(arrayOf(InsetSide.TOP), 2))
        ViewCompat.setOnApplyWindowInsetsListener(binding.safeAreaBottom, MarginInsetsListener(arrayOf(InsetSide.BOTTOM), 2))
    }

    /**
     * Unlike skip, this records no onboarding status; the flow continues through the favourites
     * step.
     */
    private fun onActionClicked() {
        Intent(this, OnboardingFavoritesActivity::class.java).let {
            Navigator.addNewTaskFlags(it)
            Navigator.startActivityHidingKeyboard(this, it, true)
        }
    }

    /**
     * Stores PART4, then opens MainActivity on HOME with no search input, in a new task. The status
     * is recorded before navigating, so onboarding counts as seen even if the launch fails.
     */
    private fun onNavigationClicked() {
        viewModel.setOnboardingPart3Finished()
        val intent = MainActivity.IntentBuilder.createIntent(this, MainActivity.Tab.HOME, null)
        Navigator.addNewTaskFlags(intent)
        Navigator.startActivityHidingKeyboard(this, intent, false)
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, including a return to this screen, not only on the first display.
        TrackerManager.instance.trackOnboardingPart3()
    }

    /**
     * Empty overrides required by TabLayout.OnTabSelectedListener.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {}
    override fun onTabUnselected(tab: TabLayout.Tab?) {}
    override fun onTabReselected(tab: TabLayout.Tab?) {}

    /**
     * One OnboardingFeatureFragment per part 3 feature, in list order.
     */
    class FeaturePagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
        /**
         * The feature list is read once per adapter instance; positions index into it directly.
         */
        private val features: List<OnboardingFeatureState> = OnboardingFeatureState.part3Features

        /**
         * position runs from 0 to getItemCount() - 1, e.g. position 0 builds the page for the
         * first part 3 feature. FragmentStateAdapter may call this again after a page is
         * destroyed, so everything the page shows travels in the arguments bundle.
         */
        override fun createFragment(position: Int): Fragment {
            val feature = features[position]

            return OnboardingFeatureFragment().apply {
                arguments = bundleOf(
                    "ARG_IMAGE" to feature.image,
                    "ARG_TITLE" to feature.title,
                    "ARG_DESCRIPTION" to feature.description,
                )
            }
        }

        /**
         * Ties the page count, and so the tab count, to the size of the feature list.
         */
        override fun getItemCount(): Int = features.size
    }

    /**
     * lazy delays creation until onCreate first reads it, with this activity passed as the
     * FragmentActivity.
     */
    private val pagerAdapter: FeaturePagerAdapter by lazy { FeaturePagerAdapter(this) }
}
