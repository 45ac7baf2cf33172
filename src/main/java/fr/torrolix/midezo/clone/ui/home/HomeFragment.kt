/*
 * Shows the home screen: a row of topic tabs above a pager whose pages are UniverseFragment
 * instances, one per topic. onViewCreated sets up the pager and, while the view is started,
 * collects topic, selected-index, profile and error flows from HomeViewModel and ProfileViewModel.
 * Each topic update resizes the adapter, rebuilds the tabs and restores the stored index. Tab taps
 * go back to the view model through TopicTabListener, and selectTab keeps tabs and pager in step.
 * onResume reloads topics and asks for a profile refresh without forcing it.
 */
package fr.torrolix.midezo.clone.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import ui.base.BaseBindingFragment
import ui.base.ProfileViewModel
import app.ui.binding2.AppBarBinding
import bindings.HomeBinding
import com.google.android.material.tabs.TabLayout
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.exception.KnownRestException
import com.midezo.kmm.logic.user.ProfileEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment
import app.home.HomePageChangeListener
import app.home.TopicTabBinder
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity
import fr.torrolix.midezo.clone.ui.subscription.FentenoPlanActivity
import app.ui3.DeepLinks
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import analytics.TrackerManager
import app.ui3.AppViewModelFactories
import app.ui3.TabLayoutPopulator.populateTabs
import app.ui3.bindActions
import app.ui3.setUp
import app.ui3.showError as showErrorDialog
import views.ViewFinder.findChildViewById as findChildView
import fr.torrolix.midezo.clone.utils.setButtonRole

class HomeFragment : BaseBindingFragment<HomeBinding>() {

    /**
     * Built lazily through the shared factory's create call rather than a ViewModelProvider, with
     * the application passed under the key that Android view model factories read it from.
     */
    private val appViewModel: ProfileViewModel by lazy {
        AppViewModelFactories.factory.create(
            ProfileViewModel::class.java,
            MutableCreationExtras().apply {
                this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] = requireActivity().application
            }
        )
    }
    private val homeViewModel: HomeViewModel by viewModels()
    /**
     * Nullable because onDestroyView clears it, so onTopicsUpdate reaches it with a safe call.
     */
    private var pagerAdapter: TopicsAdapter? = null
    /**
     * One listener instance is handed to every populateTabs call, so all tab sets report to the
     * same view model.
     */
    private val tabListener by lazy {
        TopicTabListener(homeViewModel)
    }

    /**
     * Each required child is looked up in a fixed order, and missingId is moved forward just
     * before each lookup so the error names the first one absent. Header and fragment container
     * are checked but not kept in the binding.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): HomeBinding {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        // Id of the first required child view that could not be found
        var missingId = R.id.home_button
        val button = findChildView<View>(R.id.home_button, view) as ImageButton?
        if (button != null) {
            missingId = R.id.home_app_bar
            val appBarView = findChildView<View>(R.id.home_app_bar, view)
            if (appBarView != null) {
                val appBar = AppBarBinding.bind(appBarView)
                missingId = R.id.home_header
                if (findChildView<View>(R.id.home_header, view) as ConstraintLayout? != null) {
                    missingId = R.id.home_tabs
                    val tabs = findChildView<View>(R.id.home_tabs, view) as TabLayout?
                    if (tabs != null) {
                        missingId = R.id.home_fragment_container
                        if (findChildView<View>(R.id.home_fragment_container, view) as FragmentContainerView? != null) {
                            missingId = R.id.home_pager
                            val pager = findChildView<View>(R.id.home_pager, view) as ViewPager2?
                            if (pager != null) {
                                return HomeBinding(view as ConstraintLayout, button, appBar, tabs, pager)
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; for example, if the pager is the only view
        // absent, missingId is home_pager when control falls through.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The adapter is dropped from both the field and the pager before super, so the pager no
     * longer references an adapter built for this fragment once its view is gone.
     */
    override fun onDestroyView() {
        pagerAdapter = null
        binding.pager.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        val viewModel = homeViewModel
        // Topics are reloaded on every resume, in the view model's scope rather than the view's.
        viewModel.viewModelScope.launch {
            viewModel.loadTopics()
        }
        appViewModel.refreshProfile(force = false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        println("HomeFragment onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        // The app bar's action brings the pager back to the first topic.
        binding.appBar.bindActions(::navigateToFirstTopic)
        binding.button.setOnClickListener {
            homeViewModel.loadTopics()
        }
        // A count of 1 gives the pager a single page until the first topic list arrives.
        pagerAdapter = TopicsAdapter(this).apply {
            topicCount = 1
        }

        binding.pager.adapter = pagerAdapter
        // Multiplies the touch slop of the pager's inner RecyclerView by 8 through reflection, so a
        // swipe must travel further to turn the page
        val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
        recyclerViewField.isAccessible = true
        (recyclerViewField.get(binding.pager) as? RecyclerView)?.let { recyclerView ->
            val cacheField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            cacheField.isAccessible = true
            (cacheField.get(recyclerView) as? Int)?.let { currentCache ->
                cacheField.set(recyclerView, currentCache * 8)
            }
        }
        binding.pager.isSaveEnabled = true
        // Keeps one page on each side of the current one created beside it.
        binding.pager.offscreenPageLimit = 1
        binding.pager.registerOnPageChangeCallback(HomePageChangeListener(this))

        // Both error flows feed the same onError handler.
        val collectors = arrayOf<suspend () -> Unit>(
            { homeViewModel.topics.collect(::onTopicsUpdate) },
            { homeViewModel.selectedTopicIndex.collect(::onSelectedTopicUpdate) },
            { appViewModel.user.collect(::onProfileUpdate) },
            { appViewModel.errors.collect(::onError) },
            { homeViewModel.error.collect(::onError) }
        )
        // Runs every collector while the view is at least started
        viewLifecycleOwner.lifecycleScope.launch {
            // Each collector runs in its own child coroutine, so one suspended collect cannot hold
            // up the others; all are cancelled on stop and started again on the next start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectors.forEach { collector ->
                    launch { collector() }
                }
            }
        }
    }

    private fun navigateToFirstTopic() {
        selectTab(0)
    }

    /**
     * Sets the page count first so the pager has enough pages for the index chosen at the end.
     */
    private fun onTopicsUpdate(topics: List<TopicEntity>) {
        pagerAdapter?.apply {
            topicCount = topics.size
            notifyDataSetChanged()
        }
        // Index of the last main or local topic, -1 if none
        val tabPosition = topics.indices.reversed().find {
            val topic = topics[it]
            // For types [MAIN, LOCALE, another type] the search from the end returns 1; this
            // position is given to TopicTabBinder.
            topic.type == TopicEntity.Type.MAIN || topic.type == TopicEntity.Type.LOCALE
        } ?: -1
        populateTabs(
            binding.tabs,
            tabListener,
            topics,
            TopicTabBinder(this, tabPosition)
        )

        // With zero or one topic there is nothing to switch between, so the tab row is hidden.
        binding.tabs.visibility = if (topics.size > 1) View.VISIBLE else View.GONE
        // The stored index is capped at the last topic: 5 with 3 topics becomes 2.
        val selectedTabPosition = homeViewModel.selectedTopicIndex.value.takeIf { it <= topics.size - 1 } ?: (topics.size - 1)
        selectTab(selectedTabPosition)
        val pagerSelectedTabPosition = homeViewModel.selectedTopicIndex.value.takeIf { it <= topics.size - 1 } ?: (topics.size - 1)
        // Jumps without animation, after selectTab's animated move, so a refreshed list lands
        // directly on the page.
        binding.pager.setCurrentItem(pagerSelectedTabPosition, false)
    }

    private fun onSelectedTopicUpdate(index: Int) {
        selectTab(index)
    }

    /**
     * Runs on every profile emission, so click listeners are reset each time.
     */
    private fun onProfileUpdate(profile: ProfileEntity?) {
        val appBar = binding.appBar
        val profileButton: View = appBar.firstView
        profileButton.setButtonRole()
        profileButton.setOnClickListener {
            startActivity(Intent(requireContext(), ProfileActivity::class.java))
        }
        val actionButton = appBar.actionButton
        actionButton.setOnClickListener {
            DeepLinks.openSubscription(requireContext())
        }
        // A null profile counts as having no subscription, so the button stays visible.
        actionButton.visibility = if (profile?.hasActiveSubscription() == true) View.GONE else View.VISIBLE
        // setUp is deferred to a later turn of the UI message queue.
        profileButton.post {
            appBar.setUp(profile)
        }
    }

    private fun onError(error: Throwable?) {
        // Null is skipped, so flows can emit null to mean that there is no error.
        if (error == null) {
            return
        }
        // An expired session gets a dialog with a re-login action, which opens authentication, and
        // a second callback that requests a profile refresh.
        if ((error as? KnownRestException)?.errorCode == KnownRestException.ErrorCode.SESSION_EXPIRED) {
            showErrorDialog(
                requireContext(),
                error,
                null,
                getString(R.string.session_expired_action),
                { DeepLinks.openAuthentication(requireContext(), false) },
                { appViewModel.refreshProfile(force = false) }
            )
        } else {
            showErrorDialog(requireContext(), error)
        }
    }

    /**
     * tab.select calls onTabSelected, which calls selectTopic; if that changes selectedTopicIndex,
     * selectTab runs again, finds the tab selected and the pager already there, and stops. The
     * tab's tag is sent to the tracker only when the selection actually changes.
     */
    fun selectTab(selectedTabPosition: Int) {
        val tab = binding.tabs.getTabAt(selectedTabPosition)
        if (tab != null && !tab.isSelected) {
            tab.select()
            TrackerManager.instance.trackEvent(tab.tag.toString(), null)
        }
        if (binding.pager.currentItem != selectedTabPosition) {
            binding.pager.setCurrentItem(selectedTabPosition, true)
        }
    }

    /**
     * Pages are fresh UniverseFragment instances keyed by position; the count is only what the
     * owner last set, so notifyDataSetChanged must follow each change.
     */
    class TopicsAdapter(fragment: BaseBindingFragment<*>) : FragmentStateAdapter(fragment) {
        var topicCount = 0

        override fun getItemCount(): Int = topicCount
        override fun createFragment(position: Int): Fragment = UniverseFragment().apply {
            // UniverseFragment reads its page position, and that it is a pager page, under these keys.
            arguments = bundleOf("UniverseFragment.EXTRA_POSITION" to position, "UniverseFragment.EXTRA_IN_PAGER" to true)
        }
    }

    class TopicTabListener(val homeViewModel: HomeViewModel) : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab ?: return
            // A tab without a custom view returns here, so its selection is never forwarded to the
            // view model.
            val context = tab.customView?.context ?: return
            tab.customView?.findViewById<TextView>(R.id.title)?.setTextColor(ContextCompat.getColor(context, R.color.on_secondary))
            homeViewModel.selectTopic(tab.position)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab ?: return
            val context = tab.customView?.context ?: return
            tab.customView?.findViewById<TextView>(R.id.title)?.setTextColor(ContextCompat.getColor(context, R.color.secondary))
        }

        /**
         * Tapping the current tab again does nothing.
         */
        override fun onTabReselected(tab: TabLayout.Tab?) {
        }
    }
}
