/*
 * Shows one topic's content blocks in a swipe-refreshable vertical list and routes every block
 * interaction through the adapter's callbacks to navigation, favorites or tracking. The topic
 * comes either from the arguments or, when isTwoPane is set, from the parent's HomeViewModel topic
 * list at index spanCount. Topic, paginated state and favorites are combined into one stream that
 * rebuilds the adapter. Swipe refresh, both scroll edges and the adapter's refresh callback all
 * funnel into universeViewModel.loadBlocks with different flag pairs.
 */
package fr.torrolix.midezo.clone.ui.universe

import fr.torrolix.midezo.clone.ui.universe.adapter.UniverseBlockAdapter
import analytics.TrackerManager
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import ui.base.BaseBindingFragment
import ui.base.ProfileViewModel
import com.midezo.kmm.logic.advertising.AdvertisingEntity
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.sponsor.SponsorEntity
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import fr.torrolix.midezo.clone.databinding.UniverseFragmentBinding
import fr.torrolix.midezo.clone.ui.profile.favorite_articles.FavoriteArticlesViewModel
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.city.SearchCityActivity
import fr.torrolix.midezo.clone.ui.subscription.FentenoPlanActivity
import fr.priralin.kmm.core.cache.CacheException
import fr.torrolix.midezo.clone.ui.home.HomeViewModel
import insets.InsetsPaddingListener
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import fr.torrolix.midezo.clone.core.log.Logger
import fr.priralin.kmm.core.rest.exception.UnknownRestException
import ui.grid.InfiniteScrollListener
import app.ui3.AppViewModelFactories
import app.ui3.DeepLinks
import app.ui3.InsetSide
import app.ui3.Navigator
import app.ui3.launchInScope
import app.ui3.launchWithStarted
import app.ui3.showError

class UniverseFragment : BaseBindingFragment<UniverseFragmentBinding>() {

    /**
     * Read from the position argument, defaulting to 0. It is used as the index into the parent's
     * topics list and compared with its selected index.
     */
    val spanCount: Int                         by lazy { arguments?.getInt("UniverseFragment.EXTRA_POSITION") ?: 0 }
    /**
     * Read under the same key that openTopic writes, so a topic opened from here seeds the next
     * screen.
     */
    private val initialTopic: TopicEntity?     by lazy { arguments?.getSerializable("SingleTopicFragment.EXTRA_TOPIC") as? TopicEntity }
    val isTwoPane: Boolean                     by lazy { arguments?.getBoolean("UniverseFragment.EXTRA_IN_PAGER") ?: false }

    val universeViewModel : UniverseViewModel by viewModels()
    /**
     * Scoped to the parent fragment so sibling pages share one HomeViewModel;
     * requireParentFragment throws if this fragment is not nested.
     */
    val homeViewModel: HomeViewModel by viewModels(ownerProducer = { requireParentFragment() })
    val favoriteViewModel : FavoriteArticlesViewModel by viewModels()
    /**
     * Built through the shared factory with the application in the creation extras. Being lazy, it
     * needs an attached activity on first access and keeps the one instance for this fragment.
     */
    val profileViewModel : ProfileViewModel by lazy {
        AppViewModelFactories.factory.create(
            ProfileViewModel::class.java,
            MutableCreationExtras().apply {
                this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] = requireActivity().application
            },
        )
    }

    private val universeAdapter: UniverseBlockAdapter by lazy {
        // The callbacks are positional, and openTopic fills two separate slots. Keep this order
        // matched to the UniverseBlockAdapter constructor.
        UniverseBlockAdapter(
            ::openArticle,
            ::openTopic,
            ::openTopic,
            ::onBookmarkClick,
            ::refresh,
            ::onCtaClick,
            ::onAdvertisingClick,
            ::onSubscribeClick,
            ::onSponsorClick,
            ::openSearchCity,
        )
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        UniverseFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pull-to-refresh uses the same flags as the adapter's refresh callback.
        binding.topicSwipeRefreshLayout.setOnRefreshListener { universeViewModel.loadBlocks(false, true) }

        // setup recyclerView
        binding.topicRecyclerView.apply {
            adapter = universeAdapter
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(UniverseBlockAdapter.UniverseItemDecoration(context))
            ViewCompat.setOnApplyWindowInsetsListener(this, InsetsPaddingListener(
                InsetSide.HORIZONTAL,
                InsetSide.BOTTOM,
            ))
            // Reaching the end of the list loads with flags (true, false).
            addOnScrollListener(InfiniteScrollListener { universeViewModel.loadBlocks(true, false) })
            // The second listener watches the start edge with an always-true predicate and loads
            // with (false, false).
            addOnScrollListener(InfiniteScrollListener({ true }, InfiniteScrollListener.Direction.START) { universeViewModel.loadBlocks(false, false) })
        }

        // setup observers
        launchWithStarted(
            { combine(
                universeViewModel.topic,
                universeViewModel.paginatedState,
                favoriteViewModel.favorites
            ) { topic, state, bookmarks ->
                if (topic == null) {
                    // A null topic leaves the previous items on screen untouched.
                    return@combine
                }
                // The whole list is rebuilt from scratch on every emission of topic, state or
                // bookmarks.
                universeAdapter.replaceAll(topic, state, bookmarks)

                // hide refresh loading only when swipe refresh is activated
                if (binding.topicSwipeRefreshLayout.isEnabled && !state.loading) {
                    // Once swipe refresh is enabled, the spinner hides when no load is running.
                    binding.topicSwipeRefreshLayout.isRefreshing = false
                }
            }.collect() },
            { universeViewModel.errors.collect(::onError) },
            { favoriteViewModel.errors.collect(::onError) },
        )
        launchInScope(
            { universeViewModel.topic.collect(::onTopicUpdate) },
            { profileViewModel.topic.collect {
                // Uses the universe topic's current value rather than the emitted profile topic;
                // only LOCALE topics reload when the profile's topic changes.
                val topic = universeViewModel.topic.value
                if (topic?.type == TopicEntity.Type.LOCALE) {
                    universeViewModel.loadBlocks(false, true)
                }
            } },
        )
        if (isTwoPane) {
            launchWithStarted({
                // getOrNull skips an out-of-range index, so a short list leaves the topic unset.
                // Each new topics emission sets the topic again.
                homeViewModel.topics.collect { topics ->
                    topics.getOrNull(spanCount)?.let { universeViewModel.setTopic(it) }
                }
            })
        } else {
            // With no topic argument the view model's topic stays unset and the combined collector
            // returns early, leaving the list empty.
            initialTopic?.let { universeViewModel.setTopic(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Favorites are fetched only for a signed-in user; the flag passed is true outside
        // two-pane mode.
        if (profileViewModel.user.value != null) {
            favoriteViewModel.loadFavoriteArticleIds(!isTwoPane)
        }
        // && binds before ||, so this reads (two-pane and selected) or not two-pane. With
        // spanCount 2, a selected index of 2 tracks and 1 does not; single-pane always tracks.
        if (isTwoPane && homeViewModel.selectedTopicIndex.value == spanCount || !isTwoPane) {
            universeViewModel.trackView(true)
        }
    }

    private fun onError(e: Throwable?) {
        // Null errors and CacheException are dropped silently; UnknownRestException is only
        // logged, and all others are shown to the user.
        if (e != null && e !is CacheException) {
            if (e is UnknownRestException) {
                Logger.error("UnknownRestException in UniverseFragment", e)
            } else {
                showError(requireContext(), e)
            }
        }
    }

    private fun onTopicUpdate(topic: TopicEntity?) {
        // Change root background
        val colorResId = if (topic != null && topic.live) R.color.mauveWithAlpha else R.color.surfaceContainerLowest
        binding.root.setBackgroundColor(ContextCompat.getColor(requireContext(), colorResId))
        // trackView(false) here runs on each non-null topic emission, separate from the
        // trackView(true) in onResume.
        if (topic != null) universeViewModel.trackView(false)
    }

    private fun openSearchCity() {
        val context = requireContext()
        val intent = Intent(context, SearchCityActivity::class.java)
            .putExtra("SearchCityActivity.EXTRA_AS_A_MODAL", true)
        Navigator.startActivityHidingKeyboard(context, intent, true)
    }

    private fun openArticle(article: ArticleEntity) {
        val context = requireContext()
        // The whole flattened article list goes with the clicked article rather than the article
        // alone.
        val articles = universeViewModel.getFlattenedArticleList()
        DeepLinks.openArticle(context, articles, article)
    }

    private fun openTopic(topic: TopicEntity) {
        val context = requireContext()
        val intent = Intent(context, UniverseActivity::class.java).putExtra("SingleTopicFragment.EXTRA_TOPIC", topic)
        Navigator.startActivityHidingKeyboard(context, intent, false)
    }

    private fun onBookmarkClick(article: ArticleEntity) {
        if (profileViewModel.user.value != null) {
            favoriteViewModel.toggleArticleFavoriteState(article)
        } else {
            // Bookmarking without a signed-in user sends them to authentication instead.
            DeepLinks.openAuthentication(requireContext(), false, false)
        }
    }

    private fun refresh() {
        val swipeRefresh = binding.topicSwipeRefreshLayout
        // Enabling swipe refresh first lets the combined collector hide the spinner when loading
        // ends, since that check requires isEnabled.
        swipeRefresh.isEnabled = true
        // The spinner is switched on 50 ms later on the view's queue.
        swipeRefresh.postDelayed({ swipeRefresh.isRefreshing = true }, 50L)
        universeViewModel.loadBlocks(false, true)
    }

    private fun onCtaClick(cta: UniverseBlockEntity.Cta) {
        if (cta.type == UniverseBlockEntity.Cta.Type.PREMIUM) {
            // A premium CTA with no placementId is tracked as "content-monthly"; tracking happens
            // even when no URL follows.
            TrackerManager.instance.trackPlacement(cta.placementId ?: "content-monthly")
        }
        val url = cta.url
        if (url != null) {
            Navigator.openUrl(requireContext(), url)
        }
    }

    private fun onAdvertisingClick(advertising: AdvertisingEntity) {
    }

    private fun onSubscribeClick(cta: UniverseBlockEntity.Cta?) {
        // A CTA URL takes priority; otherwise the plan screen opens as a modal with skipping
        // disabled and the "default" placement.
        if (cta?.url != null) {
            Navigator.openUrl(requireContext(), cta.url!!)
        } else {
            val context = requireContext()
            val intent = Intent(context, FentenoPlanActivity::class.java)
                .putExtra("FentenoPlanActivity.EXTRA_AS_MODAL", true)
                .putExtra("FentenoPlanActivity.EXTRA_SKIP_ENABLED", false)
                .putExtra("FentenoPlanActivity.EXTRA_PLACEMENT_ID", "default")
            Navigator.startActivityHidingKeyboard(context, intent, true)
        }
    }

    private fun onSponsorClick(sponsor: SponsorEntity) {
        val url = sponsor.url
        if (url != null) {
            Navigator.openUrl(requireContext(), url)
        } else {
            // A sponsor without a URL opens nothing and is only logged.
            Logger.error("No URL for sponsor $sponsor", null)
        }
    }

}
