/*
 * Runs the first onboarding step as a pager of feature pages with a synced tab strip. The page
 * list comes from the adapter's items, which also set the last page for the next button.
 * pageActions are matched to pages by position and fire as each page is selected. On the last page
 * the finished status is saved before part 3 starts in a new task.
 */
package fr.torrolix.midezo.clone.ui.onboarding.part1

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import analytics.TrackerManager
import app.callbacks.MarginInsetsListener
import app.callbacks.TabConfigStrategy
import app.ui3.InsetSide
import app.ui3.Navigator
import com.google.android.material.tabs.TabLayoutMediator
import fr.torrolix.midezo.clone.databinding.OnboardingPart1ActivityBinding
import fr.torrolix.midezo.clone.ui.onboarding.OnboardingFeatureFragment
import fr.torrolix.midezo.clone.ui.onboarding.OnboardingViewModel
import fr.torrolix.midezo.clone.ui.onboarding.part3.OnboardingPart3Activity
import fr.torrolix.midezo.clone.ui.onboarding.state.OnboardingFeatureState
import ui.base.BaseActivity

/**
 * First onboarding step: the part 1 feature pages. Next moves on a page (the last one ends the
 * step), skip jumps to the last page.
 */
class OnboardingPart1Activity : BaseActivity() {

    companion object {
        const val REQUEST_CODE = 1

        fun intent(context: Context): Intent = Intent(context, OnboardingPart1Activity::class.java)
    }

    lateinit var binding: OnboardingPart1ActivityBinding
    private val viewModel: OnboardingViewModel by viewModels()
    /**
     * Built on first use in onCreate. The buttons read its items to find the last page index.
     */
    val pagesLazy: Lazy<PagerAdapter> = lazy { PagerAdapter(this) }

    /** One tracking action per page, in page order. */
    private val pageActions by lazy {
        // These are picked by pager position. A page past the third has no action, since getOrNull
        // returns null.
        listOf(
            OnboardingPart1FirstAction(TrackerManager.instance),
            OnboardingPart1SecondAction(TrackerManager.instance),
            OnboardingPart1ThirdAction(TrackerManager.instance),
        )
    }

    override fun canShowInterstitial(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OnboardingPart1ActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The adapter must be set before the mediator attaches, or attach throws.
        binding.onBoardingPart1ViewPager.adapter = pagesLazy.value
        TabLayoutMediator(binding.onBoardingPart1TabLayout, binding.onBoardingPart1ViewPager, TabConfigStrategy()).attach()
        binding.onBoardingPart1ViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                pageActions.getOrNull(position)?.invoke()
            }
        })
        binding.onBoardingPart1NextButton.setOnClickListener {
            val pager = binding.onBoardingPart1ViewPager
            // With three items, page 2 equals 3 - 1 and ends the step. Pages 0 and 1 scroll on by
            // one.
            if (pager.currentItem == pagesLazy.value.items.size - 1) {
                onLastPage()
            } else {
                pager.setCurrentItem(pager.currentItem + 1, true)
            }
        }
        binding.onBoardingPart1SkipButton.setOnClickListener {
            // Skip only shows the last page. The step still ends only through next.
            binding.onBoardingPart1ViewPager.setCurrentItem(pagesLazy.value.items.size - 1, true)
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.safeAreaTop, MarginInsetsListener(arrayOf(InsetSide.TOP), 2))
        ViewCompat.setOnApplyWindowInsetsListener(binding.safeAreaBottom, MarginInsetsListener(arrayOf(InsetSide.BOTTOM), 2))
    }

    /**
     * Part 1 is seen: the status routes later launches to part 3, which opens now.
     */
    fun onLastPage() {
        // The status is saved before part 3 opens and this screen finishes.
        viewModel.setOnboardingPart1Finished()
        val intent = Intent(this, OnboardingPart3Activity::class.java).apply {
            // A fresh task clears this activity and anything below it, so back can't return to
            // part 1.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        Navigator.startActivityHidingKeyboard(this, intent, false)
        finish()
    }

    /**
     * One OnboardingFeatureFragment per part 1 feature, in list order.
     */
    class PagerAdapter(activity: OnboardingPart1Activity) : FragmentStateAdapter(activity) {
        /**
         * This list sets both the page count and the page order.
         */
        val items: List<OnboardingFeatureState> = OnboardingFeatureState.part1Features

        /**
         * Each page gets the feature state at its own index.
         */
        override fun createFragment(position: Int): Fragment = OnboardingFeatureFragment.newInstance(items[position])

        override fun getItemCount(): Int = items.size
    }
}
