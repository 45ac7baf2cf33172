package fr.torrolix.midezo.clone.ui.universe

import ui.universe.adapter.UniverseAdapter
import ui.universe.adapter.UniverseAdapter.UniverseItem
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
import databinding.UniverseBinding
import favorite.FavoriteArticlesViewModel
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.city.SearchCityActivity
import fr.torrolix.midezo.clone.ui.subscription.FentenoPlanActivity
import fr.priralin.kmm.core.cache.CacheException
import app.home.HomeViewModel
import app.callbacks.PaddingInsetsListener
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import logging.Logger
import reporting.ErrorReporter
import rest.UnknownRestException
import ui.grid.InfiniteScrollListener
import app.universe.callbacks.UniverseBlockViewModel
import app.ui3.AppViewModelFactories
import app.ui3.InsetSide
import utils.coroutinesWithStarted
import utils.launchActivity
import utils.launchInScope
import utils.launchWithStarted
import utils.openArticles
import utils.openLogin
import utils.openUrl
import utils.showError

class UniverseFragment : BaseBindingFragment<UniverseBinding>() {

    /**
     * Defaults to 0 when no arguments are set, which points at the first topic in two-pane mode.
     */
    val spanCount: Int                         by lazy { arguments?.getInt("UniverseFragment.EXTRA_POSITION") ?: 0 }
    private val initialTopic: TopicEntity?     by lazy { arguments?.getSerializable("SingleTopicFragment.EXTRA_TOPIC") as? TopicEntity }
    val isTwoPane: Boolean                     by lazy { arguments?.getBoolean("UniverseFragment.EXTRA_IN_PAGER") ?: false }

    val universeViewModel : UniverseBlockViewModel by viewModels()
    /**
     * Scoped to the parent fragment so pager pages share it. requireParentFragment throws if this
     * fragment is not hosted inside another fragment.
     */
    val homeViewModel: HomeViewModel by viewModels(ownerProducer = { requireParentFragment() })
    val favoriteViewModel : FavoriteArticlesViewModel by viewModels()
    val profileViewModel : ProfileViewModel by lazy {
        AppViewModelFactories.factory.create(
            ProfileViewModel::class.java,
            MutableCreationExtras().apply {
                this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] = requireActivity().application
            },
        )
    }

    private val universeAdapter: UniverseAdapter by lazy {
        // The callbacks are positional, and openTopic fills two separate slots. Keep this order
        // matched to the UniverseAdapter constructor.
        UniverseAdapter(
            ::openSearchCity,
            ::openArticle,
            ::openTopic,
            ::openTopic,
            ::onBookmarkClick,
            ::refresh,
            ::onCtaClick,
            ::onAdvertisingClick,
            ::onSubscribeClick,
            ::onSponsorClick,
        )
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        UniverseBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.swipeRefresh.setOnRefreshListener { universeViewModel.requestBlocks(false, true) }

        // setup recyclerView
        binding!!.recyclerView.apply {
            adapter = universeAdapter
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(UniverseAdapter.ArticleDefaultItem(context))
            ViewCompat.setOnApplyWindowInsetsListener(this, PaddingInsetsListener(
                InsetSide.HORIZONTAL,
                InsetSide.BOTTOM,
            ))
            // Reaching the end loads the next page. Reaching the start, with an always-true
            // predicate, makes the other non-refreshing request.
            addOnScrollListener(InfiniteScrollListener { universeViewModel.requestBlocks(true, false) })
            addOnScrollListener(InfiniteScrollListener({ true }, InfiniteScrollListener.Direction.START) { universeViewModel.requestBlocks(false, false) })
        }

        // setup observers
        launchWithStarted(
            { combine(
                universeViewModel.topicFlow,
                universeViewModel.stateFlow,
                favoriteViewModel.bookmarksFlow
            ) { topic, state, bookmarks ->
                if (topic == null) {
                    // A null topic leaves the previous items on screen untouched, because the
                    // clear below is skipped.
                    return@combine
                }
                // The whole list is rebuilt from scratch on every emission of topic, state or
                // bookmarks. The full rebind at the end matches this.
                universeAdapter.items.clear()
                if (topic.isHighlighted) {
                    universeAdapter.items.add(UniverseItem.TopicHeaderItem())
                }

                for ((index, item) in state.fullList.withIndex()) {
                    when (item) {
                        is UniverseBlockEntity.Cta -> when (item.type.ordinal) {
                            0 -> universeAdapter.items.add(UniverseItem.CtaItem(item, 6))
                            1 -> universeAdapter.items.add(UniverseItem.PremiumCtaItem(item, 13))
                            2 -> universeAdapter.items.add(UniverseItem.CtaCardItem(item, 0))
                            else -> throw NoWhenBranchMatchedException()
                        }
                        is UniverseBlockEntity.Advertising -> universeAdapter.items.add(UniverseItem.AdvertisingItem(item, 1))
                        is UniverseBlockEntity.ArticlesContainer -> {
                            // Extract title
                            val articleItems = mutableListOf<UniverseItem>()
                            if (!item.title.isNullOrEmpty()) {
                                articleItems.add(UniverseItem.ArticlesItem(item, 10))
                            }
                            println("CONTAINER ${item.title} ${item.articles.size}")
                            item.articleBlocks.map { article ->
                                val isBookmarked = bookmarks.contains(article.article.id)
                                // display types are matched by their declaration order
                                when (article.displayType.ordinal) {
                                    0,
                                    1,
                                    6 -> UniverseItem.ArticleItem(article, isBookmarked)
                                    2,
                                    3 -> UniverseItem.CompactArticleItem(article, isBookmarked)
                                    4 -> UniverseItem.FeaturedArticleItem(article, isBookmarked)
                                    5 -> UniverseItem.SponsoredArticleItem(article, isBookmarked)
                                    7 -> UniverseItem.PictureArticleItem(article, isBookmarked)
                                    else -> UniverseItem.CompactArticleItem(article, isBookmarked)
                                }
                            }.also { articleItems.addAll(it) }

                            universeAdapter.items.addAll(articleItems)
                        }
                        is UniverseBlockEntity.Article -> {
                            val articleItemIsBookmarked = bookmarks.contains(item.article.id)
                            // display types are matched by their declaration order
                            when (item.displayType.ordinal) {
                                0,
                                1,
                                6 -> universeAdapter.items.add(UniverseItem.ArticleItem(item, articleItemIsBookmarked))
                                2 -> universeAdapter.items.add(UniverseItem.CompactArticleItem(item, articleItemIsBookmarked))
                                3 -> {
                                    // A LIVE block checks the block just before it in the full
                                    // list. The first block (index 0) or a previous block that is
                                    // not an Article yields false, as does a previous Article of
                                    // any other display type.
                                    val previous = state.fullList.getOrNull(index - 1) as? UniverseBlockEntity.Article
                                    val previousIsLiveShort = previous?.displayType == UniverseBlockEntity.Article.DisplayType.LIVE_SHORT
                                    universeAdapter.items.add(UniverseItem.LiveArticleItem(item, previousIsLiveShort, articleItemIsBookmarked))
                                }
                                4 -> universeAdapter.items.add(UniverseItem.FeaturedArticleItem(item, articleItemIsBookmarked))
                                5 -> universeAdapter.items.add(UniverseItem.SponsoredArticleItem(item, articleItemIsBookmarked))
                                7 -> universeAdapter.items.add(UniverseItem.PictureArticleItem(item, articleItemIsBookmarked))
                                else -> throw NoWhenBranchMatchedException()
                            }
                        }
                        is UniverseBlockEntity.Topics -> universeAdapter.items.add(UniverseItem.TopicsItem(item, 12))
                        is UniverseBlockEntity.ScoreBoard -> universeAdapter.items.add(UniverseItem.ScoreBoardItem(item, 14))
                        is UniverseBlockEntity.SponsorHeader -> universeAdapter.items.add(UniverseItem.SponsorHeaderItem(item, 18))
                        is UniverseBlockEntity.CityTitle -> universeAdapter.items.add(UniverseItem.CityTitleItem(item, 19))
                    }

                    // A separator goes only between container→container, container→article or
                    // article→container pairs. Neither side may be a sponsored Article or a
                    // HIGHLIGHT container. Two standalone Articles in a row, and any pair
                    // involving a Cta, ad or other block, never get one.
                    val next = state.fullList.getOrNull(index+1)
                    // Add separator between articles from multiple containers
                    // but not between HIGHLIGHT containers
                    if (next != null) {
                        val itemArticleType = (item as? UniverseBlockEntity.Article)?.article?.sponsor
                        val nextArticleType = (next as? UniverseBlockEntity.Article)?.article?.sponsor
                        if (itemArticleType == null
                            && nextArticleType == null
                            && (item as? UniverseBlockEntity.ArticlesContainer)?.style != UniverseBlockEntity.ArticlesContainer.Style.HIGHLIGHT
                            && (next as? UniverseBlockEntity.ArticlesContainer)?.style != UniverseBlockEntity.ArticlesContainer.Style.HIGHLIGHT
                            && ((item as? UniverseBlockEntity.ArticlesContainer) != null && next is UniverseBlockEntity.ArticlesContainer
                            || (item as? UniverseBlockEntity.ArticlesContainer) != null && (next as? UniverseBlockEntity.Article) != null
                            && (item as? UniverseBlockEntity.ArticlesContainer)?.style != UniverseBlockEntity.ArticlesContainer.Style.HIGHLIGHT
                            || (item as? UniverseBlockEntity.Article) != null && next is UniverseBlockEntity.ArticlesContainer)
                        ) {
                            universeAdapter.items.add(UniverseItem.SeparatorItem)
                        }
                    }
                }
                // The footer is shown only for a non-highlighted MAIN topic that still has pages
                // to load.
                if (!topic.isHighlighted && state.hasNext && topic.type == TopicEntity.Type.MAIN) {
                    universeAdapter.items.add(UniverseItem.MainFooterItem())
                }
                // The empty state appears only when nothing is loaded and nothing more can come.
                // An empty list with hasNext shows neither it nor the footer for highlighted or
                // non-MAIN topics.
                if (state.fullList.isEmpty() && !state.hasNext) {
                    universeAdapter.items.add(UniverseItem.EmptyItem)
                }

                universeAdapter.notifyDataSetChanged()

                // hide refresh loading only when swipe refresh is activated
                if (binding!!.swipeRefresh.isEnabled) {
                    // Once swipe refresh is enabled, the spinner stays up while more pages remain
                    // (hasNext) and hides when the last page is in.
                    binding!!.swipeRefresh.isRefreshing = state.hasNext
                }
            }.collect() },
            { universeViewModel.events.collect(::onError) },
            { favoriteViewModel.events.collect(::onError) },
        )
        launchInScope(
            { universeViewModel.topicFlow.collect(::onTopicUpdate) },
            { profileViewModel.topic.collect {
                // A profile topic change reloads blocks only when the current topic is LOCALE.
                // Other topics ignore it.
                val topic = universeViewModel.topicFlow.value
                if (topic?.type == TopicEntity.Type.LOCALE) {
                    universeViewModel.requestBlocks(false, true)
                }
            } },
        )
        if (isTwoPane) {
            coroutinesWithStarted({
                homeViewModel.topics.collect { topics ->
                    topics.getOrNull(spanCount)?.let { universeViewModel.selectTopic(it) }
                }
            })
        } else {
            initialTopic?.let { universeViewModel.selectTopic(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Only applied when a user is signed in.
        if (profileViewModel.user.value != null) {
            favoriteViewModel.setTwoPane(!isTwoPane)
        }
        // && binds tighter than ||. A pager page tracks only while it is the selected index, and a
        // standalone screen always tracks.
        if (isTwoPane && homeViewModel.selectedPagerIndex.value == spanCount || !isTwoPane) {
            universeViewModel.trackTopicView(true)
        }
    }

    private fun onError(e: Throwable?) {
        // Null and cache errors are dropped silently. UnknownRestException is only logged, and
        // every other error is shown to the user.
        if (e != null && e !is CacheException) {
            if (e is UnknownRestException) {
                Logger.log(Log.ERROR, e, "UnknownRestException in UniverseFragment", arrayOf<Any>())
            } else {
                showError(requireContext(), e)
            }
        }
    }

    private fun onTopicUpdate(topic: TopicEntity?) {
        // Change root background
        val colorResId = if (topic != null && topic.isHighlighted) R.color.mauveWithAlpha else R.color.surfaceContainerLowest
        binding!!.root.setBackgroundColor(ContextCompat.getColor(requireContext(), colorResId))
        // Emitted on every non-null topic update. onResume tracks separately, with true.
        if (topic != null) universeViewModel.trackTopicView(false)
    }

    private fun openSearchCity() {
        val context = requireContext()
        val intent = Intent(context, SearchCityActivity::class.java)
            .putExtra("SearchCityActivity.EXTRA_AS_A_MODAL", true)
        launchActivity(context, intent, true)
    }

    private fun openArticle(article: ArticleEntity) {
        val context = requireContext()
        // All loaded articles, with containers flattened in list order, are handed over with the
        // tapped one so the reader can move between them.
        val articles = universeViewModel.state.value.fullList.flatMap { block ->
            when (block) {
                is UniverseBlockEntity.Article -> listOf(block.article)
                is UniverseBlockEntity.ArticlesContainer -> block.articles
                else -> emptyList()
            }
        }
        openArticles(context, articles, article)
    }

    private fun openTopic(topic: TopicEntity) {
        val context = requireContext()
        val intent = Intent(context, UniverseActivity::class.java).putExtra("SingleTopicFragment.EXTRA_TOPIC", topic)
        launchActivity(context, intent, false)
    }

    private fun onBookmarkClick(article: ArticleEntity) {
        if (profileViewModel.user.value != null) {
            favoriteViewModel.toggleBookmark(article)
        } else {
            openLogin(requireContext(), false, false)
        }
    }

    private fun refresh() {
        val swipeRefresh = binding!!.swipeRefresh
        // Enabling first matters because the collector only drives isRefreshing while the view is
        // enabled. The spinner is set 50 ms later from the view's message queue.
        swipeRefresh.isEnabled = true
        swipeRefresh.postDelayed({ swipeRefresh.isRefreshing = true }, 50L)
        universeViewModel.requestBlocks(false, true)
    }

    private fun onCtaClick(cta: UniverseBlockEntity.Cta) {
        if (cta.type == UniverseBlockEntity.Cta.Type.PREMIUM) {
            // A premium CTA without its own placement is tracked under "content-monthly".
            TrackerManager.trackPlacement(cta.placementId ?: "content-monthly")
        }
        val url = cta.url
        if (url != null) {
            openUrl(requireContext(), url)
        }
    }

    private fun onAdvertisingClick(advertising: AdvertisingEntity) {
    }

    private fun onSubscribeClick(cta: UniverseBlockEntity.Cta?) {
        // A CTA URL takes priority. Otherwise the plan screen opens as a modal with skipping
        // disabled and the "default" placement.
        if (cta?.url != null) {
            openUrl(requireContext(), cta.url!!)
        } else {
            val context = requireContext()
            val intent = Intent(context, FentenoPlanActivity::class.java)
                .putExtra("FentenoPlanActivity.EXTRA_AS_MODAL", true)
                .putExtra("FentenoPlanActivity.EXTRA_SKIP_ENABLED", false)
                .putExtra("FentenoPlanActivity.EXTRA_PLACEMENT_ID", "default")
            launchActivity(context, intent, true)
        }
    }

    private fun onSponsorClick(sponsor: SponsorEntity) {
        val url = sponsor.url
        if (url != null) {
            openUrl(requireContext(), url)
        } else {
            // A sponsor without a URL opens nothing and is reported instead.
            ErrorReporter.report("No URL for sponsor $sponsor", null)
        }
    }

}
