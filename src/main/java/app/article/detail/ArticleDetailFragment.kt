/*
 * Shows one article on a scrolling screen made of a linear list of block views, a bottom
 * navigation bar and a progress indicator. The article is picked from the activity-wide article
 * list by an index taken from the activity intent, and picking it starts a comment-status load and
 * a detail load. The profile, a text scale from the favorites view model, the detail state and the
 * comment state are combined, and on every change they are bound into the menu and rendered into
 * the block list. A scroll listener records the offset so each re-bind puts the scroll position
 * back. Other screens are opened with intents, and details held in the shared data buffer are
 * shown as loaded state before the real load arrives.
 */
package app.article.detail

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.midezo.kmm.logic.advertising.AdvertisingEntity
import com.midezo.kmm.logic.article.ArticleBlockEntity
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.comment.CommentsStatusEntity
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.user.ProfileEntity
import fr.torrolix.midezo.clone.ui.comments.CommentsActivity
import fr.torrolix.midezo.clone.ui.subscription.FentenoPlanActivity
import fr.torrolix.midezo.clone.ui.universe.UniverseActivity
import java.lang.ref.WeakReference
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.actions.ActionHolder
import app.ui3.AppViewModelFactories
import app.ui3.InsetSide
import app.ui3.launchActivity
import app.ui3.launchInScope
import app.ui3.launchWithStarted
import app.ui3.openLink
import app.ui3.openLoginScreen
import app.ui3.showErrorDialog
import app.ui3.showErrorSnackbar
import app.article.ArticleBlockAdapter
import app.buffer.DataBuffer
import app.callbacks.PaddingInsetsListener
import app.connection.NetworkException
import dialog.DialogBuilder
import app.errors.DataException
import app.favorites.FavoritesViewModel
import app.logging.AppLogger
import app.tracking.DefaultTracking
import app.ui.binding2.ArticleDetailBinding
import ui.base.BaseBindingFragment
import ui.base.LoadableState
import ui.base.ProfileViewModel
import analytics.Tracker
import analytics.TrackerManager

class ArticleDetailFragment : BaseBindingFragment<ArticleDetailBinding>() {

    private val detailViewModel: ArticleDetailViewModel by viewModels()
    /**
     * Created on first use and kept for as long as this fragment instance lives, so its rendered
     * flag, render job and holders carry over between re-binds; each function reference sends a
     * block interaction back to one of the private handlers below.
     */
    private val blockRenderer: ArticleBlockAdapter by lazy {
        ArticleBlockAdapter(
            ::openArticle,
            ::openTopic,
            ::onCtaClick,
            ::onAdvertisingClick,
            ::openSubscription,
            ::openLogin,
            ::onLinkClick,
            ::onLinkCtaClick
        )
    }

    /**
     * Lazy so that binding.scroll is first read in onViewCreated, where the listener is
     * registered, after the view exists.
     */
    private val scrollListener by lazy { ScrollPositionListener(binding.scroll) }

    /**
     * Read from the activity intent rather than from fragment arguments, defaulting to 0; it
     * indexes the shared article list and is compared with the first value of the current page.
     */
    private val articleIndex by lazy { requireActivity().intent.getIntExtra("ArticleDetailFragment.EXTRA_INDEX", 0) }
    /**
     * Key prefix into the shared data buffer; when it is null, no buffered details are shown.
     */
    private val articleIdArg by lazy { requireArguments().getString("ArticleDetailFragment.EXTRA_ID") }
    /**
     * first() throws NoSuchElementException if no tracker factory is registered.
     */
    private val trackingFactory: Tracker.Factory by lazy { TrackerManager.instance.trackers.first() }

    /**
     * Created straight from the shared factory, with the application passed in the creation
     * extras; the lazy keeps the single instance this fragment uses.
     */
    private val articleViewModel: ProfileViewModel by lazy {
        val extras = MutableCreationExtras()
        extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] = requireActivity().application
        AppViewModelFactories.factory.create(ProfileViewModel::class.java, extras)
    }
    private val favoritesViewModel: FavoritesViewModel by lazy {
        val extras = MutableCreationExtras()
        extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] = requireActivity().application
        AppViewModelFactories.factory.create(FavoritesViewModel::class.java, extras)
    }
    /**
     * Activity-scoped, so it is shared with sibling fragments; it supplies the article list,
     * favorite ids, current page and the show-comments flag.
     */
    private val userViewModel: ActionHolder by activityViewModels()
    private val commentsViewModel: CommentsViewModel by viewModels()

    /**
     * Checks the required child views in a fixed order; missingId always holds the id being
     * checked, so the exception names the first view that was not found. The two guidelines are
     * only checked for presence and are not passed to the binding.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ArticleDetailBinding {
        val root = inflater.inflate(2131623968, container, false)
        var missingId = 2131427463
        val list = ViewBindings.findChildViewById<LinearLayout>(root, missingId)
        if (list != null) {
            missingId = 2131427464
            val navigation = ViewBindings.findChildViewById<BottomNavigationView>(root, missingId)
            if (navigation != null) {
                missingId = 2131427465
                if (ViewBindings.findChildViewById<Guideline>(root, missingId) != null) {
                    missingId = 2131427466
                    if (ViewBindings.findChildViewById<Guideline>(root, missingId) != null) {
                        missingId = 2131427467
                        val scroll = ViewBindings.findChildViewById<ScrollView>(root, missingId)
                        if (scroll != null) {
                            missingId = 2131427469
                            val progress = ViewBindings.findChildViewById<CircularProgressIndicator>(root, missingId)
                            if (progress != null) {
                                return ArticleDetailBinding(root as ConstraintLayout, list, navigation, scroll, progress)
                            }
                        }
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * When comments are allowed, the slot key is the UUID followed by the class simple name, while
     * the intent extra carries only the UUID. For a UUID "u", the slot is "uArticleDetailsEntity".
     */
    fun openComments(item: ArticleDetailsEntity) {
        if (item.commentsEnabled) {
            val ctx = requireContext()
            val uuid = UUID.randomUUID().toString()
            // The article is handed to CommentsActivity through the shared data buffer
            val store = DataBuffer.Registry.Shared.store
            // The contains check keeps the shared store from being added to the buffer list more
            // than once.
            if (!DataBuffer.buffers.contains(store)) {
                DataBuffer.buffers.add(store)
            }
            store.slot(uuid + ArticleDetailsEntity::class.java.simpleName).items = listOf(item)
            val intent = Intent(ctx, CommentsActivity::class.java)
                .putExtra("CommentsActivity.EXTRA_DATA_BUFFER_KEY", uuid)
            launchActivity(ctx, intent, false)
        } else {
            // Comments are turned off for this article, so an informational dialog is shown
            // instead.
            val dialog = DialogBuilder(requireContext())
            dialog.setTitle(2132082863)
            dialog.setMessage(2132082861)
            // The listener is empty; pressing the button only dismisses the dialog.
            dialog.setPositiveButton(2132083468) { _, _ -> }
            dialog.show()
        }
    }

    override fun onPause() {
        super.onPause()
        // The flag stays false from this point until the next onResume sets it back to true.
        detailViewModel.autoRefreshEnabled.update { false }
    }

    override fun onResume() {
        super.onResume()
        detailViewModel.autoRefreshEnabled.update { true }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.scroll.viewTreeObserver?.addOnScrollChangedListener(scrollListener)
        // Pads the scroll view by the top and horizontal window insets.
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.scroll,
            PaddingInsetsListener(InsetSide.TOP, InsetSide.HORIZONTAL)
        )

        launchWithStarted(
            {
                // Every change to the article list or to the favorite ids runs
                // handleArticlesUpdate again, and each run starts a new comment-status load and a
                // new detail load.
                combine(
                    userViewModel.articlesState,
                    userViewModel.favoriteIds
                ) { articles, favorites ->
                    articles to favorites
                }.collect { (articles, favorites) ->
                    handleArticlesUpdate(articles, favorites)
                }
            },
            {
                // The transform calls bindDetails only for its effect; the empty collect() just
                // keeps the combined flow running, so an emission from any of the four flows
                // triggers a re-bind.
                combine(
                    articleViewModel.repository,
                    favoritesViewModel.articles,
                    detailViewModel.uiStateFlow,
                    commentsViewModel.uiStateFlow
                ) { profile, textScale, detailState, commentsState ->
                    bindDetails(profile, textScale, detailState, commentsState)
                }.collect()
            },
            {
                // Runs on every emission of either flow, and opens comments only while the flag is
                // true and details are loaded.
                combine(
                    userViewModel.showComments,
                    detailViewModel.uiStateFlow
                ) { show, state ->
                    if (show) {
                        state.data?.let { openComments(it) }
                    }
                }.collect()
            },
            {
                detailViewModel.errorFlow.collect(::onError)
            }
        )
        launchInScope {
            // Acts on each detail state that is not loading and has data, the buffered temporary
            // state included. When the state carries no tracking, DefaultTracking.create() is
            // used, and after tracking each block holder is notified.
            detailViewModel.uiStateFlow.collect { state ->
                if (!state.isLoading) {
                    val details = state.data
                    if (details != null) {
                        TrackerManager.instance.trackArticle(
                            details,
                            state.tracking ?: DefaultTracking.create(),
                            trackingFactory
                        )
                        for ((item, holder) in blockRenderer.holders) {
                            holder.onArticleTracked(item)
                        }
                    }
                }
            }
        }

        // Temporary data
        if (articleIdArg != null) {
            val store = DataBuffer.Registry.Shared.store
            if (!DataBuffer.buffers.contains(store)) {
                DataBuffer.buffers.add(store)
            }
            // The key is the id argument followed by the class simple name. getOrNull returns null
            // when articleIndex is past the end, and the nullable cast then skips the update.
            val buffered = store.slot(articleIdArg!! + ArticleDetailsEntity::class.java.simpleName).items
            (buffered.getOrNull(articleIndex) as ArticleDetailsEntity?)?.let { temporaryValue ->
                detailViewModel.uiState.update { value ->
                    value.copy(isLoading = false, data = temporaryValue)
                }
            }
        }
    }

    private fun handleArticlesUpdate(
        articles: List<ArticleEntity>,
        favorites: Set<String>
    ) {
        val message = "onArticlesUpdate: articleIndex=$articleIndex, favoritesIds=$favorites"
        AppLogger.logger.debug(message)
        val binding = binding
        // An index outside the article list ends the update without doing anything.
        val entity = articles.getOrNull(articleIndex) ?: return

        // Block views are built only while the list is empty, so later updates refresh the icon
        // and restart the loads without rebuilding the views.
        if (binding.list.childCount == 0) {
            ArticleBlockAdapter.createArticleItems(entity)
                .sortedWith(ArticleBlockAdapter.Item.Ordering)
                .forEach { item ->
                    val holder = blockRenderer.createViewHolder(item, binding.list)
                    binding.list.addView(holder.itemView)
                    holder.bind(item)
                }
        }
        // The icon depends only on whether the article id is in the favorite set.
        val iconRes = when (entity.id) {
            in favorites -> 2131231038
            else -> 2131231037
        }

        binding.text2.menu.findItem(2131427521)?.let {
            it.setIcon(iconRes)
        }
        println("LOADING COMMENT STATUS")
        val comments = commentsViewModel
        // The comment status loads on the IO dispatcher inside the comments view model's scope.
        comments.viewModelScope.launch(Dispatchers.IO) {
            comments.loadCommentStatus(entity)
        }
        // Passes false here, whereas openArticle passes true when an article is opened from a
        // block.
        detailViewModel.loadArticleDetail(entity, false)
    }

    private fun bindDetails(
        profile: ProfileEntity?,
        textScale: Float,
        detailState: LoadableState<ArticleDetailsEntity>,
        commentsState: LoadableState<CommentsStatusEntity>
    ) {
        // The progress indicator follows isLoading even when older data is still shown.
        binding.progress.visibility = if (detailState.isLoading) View.VISIBLE else View.GONE
        // Set before the data check, so the subscriber flag is updated even while no details
        // exist.
        blockRenderer.isSubscriber = profile != null && profile.hasSubscription()
        val details = detailState.data ?: return

        // Read before anything is re-bound so that the final scrollTo can restore it.
        val scrollOffset = scrollListener.scrollOffset
        val commentsStatus = commentsState.data
        // A disabled status removes the badge. A count above zero shows it, so a count of 3 shows
        // "3", and a count of 0 removes it. A null status leaves the badge as it is.
        if (commentsStatus != null && !commentsStatus.enabled) {
            binding.text2.removeBadge(2131427520)
        } else if (commentsStatus != null) {
            val commentCount = commentsStatus.count
            println("commentCount: $commentCount")
            if (commentCount > 0) {
                val badge = binding.text2.getOrCreateBadge(2131427520)
                badge.backgroundColor = ContextCompat.getColor(requireContext(), 2131100930)
                badge.badgeTextColor = ContextCompat.getColor(requireContext(), 2131100587)
                badge.number = commentCount
            } else {
                binding.text2.removeBadge(2131427520)
            }
        }
        if (!details.commentsEnabled) {
            // Nothing in this class adds the item back once it is removed.
            binding.text2.menu.removeItem(2131427520)
        }
        // Replaced on every bind so that the menu actions see the latest details and profile.
        binding.text2.setOnItemSelectedListener(ArticleMenuListener(this, details, profile))

        val renderer = blockRenderer
        val container = binding.list
        // True when the first value of the activity's current page equals this fragment's index.
        val isCurrentPage = userViewModel.currentPage.value.first == articleIndex
        val isLive = listOf(ArticleEntity.Type.LIVE, ArticleEntity.Type.LIVE_SPORT).contains(details.type) ||
            details.liveStatus?.isActive == true
        // Non-live articles are rendered only once; live ones are refreshed while no render is running
        if ((isLive || !renderer.isRendered) && renderer.renderJob == null) {
            // The job is null when the container has no view-tree lifecycle owner, and in that
            // case no render starts.
            renderer.renderJob = container.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                renderer.render(container, details, textScale, isCurrentPage)
            }
        }
        // Rendering runs in a launched coroutine, so content it adds may land after this scroll
        // has been restored.
        binding.scroll.scrollTo(0, scrollOffset)
    }

    private fun onError(error: Throwable?) {
        // A null error and a DataException are ignored. A NetworkException of type NETWORK shows a
        // snackbar, and every other error shows a dialog.
        if (error != null && error !is DataException) {
            if (error is NetworkException && error.type == NetworkException.Type.NETWORK) {
                showErrorSnackbar(binding.root, error)
            } else {
                showErrorDialog(requireContext(), error)
            }
        }
    }

    private fun openArticle(article: ArticleEntity) {
        // A linked article is loaded into this same fragment instead of opening a new screen.
        detailViewModel.loadArticleDetail(article, true)
    }

    private fun openTopic(topic: TopicEntity) {
        val context = requireContext()
        val intent = Intent(context, UniverseActivity::class.java)
            .putExtra("SingleTopicFragment.EXTRA_TOPIC", topic)
        launchActivity(context, intent, false)
    }

    private fun onCtaClick(cta: ArticleBlockEntity.Cta) {
        // A CTA with no url falls back to the subscription screen.
        val url = cta.url
        if (url != null) {
            openLink(requireContext(), url)
        } else {
            openSubscription()
        }
    }

    private fun onAdvertisingClick(advertising: AdvertisingEntity) {
        // Advertising clicks are not handled on this screen
    }

    private fun openSubscription() {
        val context = requireContext()
        // Opened as a modal with skipping disabled and the "default" placement, and it is the only
        // launch here that passes true as the last argument.
        val intent = Intent(context, FentenoPlanActivity::class.java)
            .putExtra("FentenoPlanActivity.EXTRA_AS_MODAL", true)
            .putExtra("FentenoPlanActivity.EXTRA_SKIP_ENABLED", false)
            .putExtra("FentenoPlanActivity.EXTRA_PLACEMENT_ID", "default")
        launchActivity(context, intent, true)
    }

    private fun openLogin() {
        openLoginScreen(requireContext(), false, true)
    }

    private fun onLinkClick(url: String) {
        openLink(requireContext(), url)
    }

    private fun onLinkCtaClick(cta: ArticleBlockEntity.Cta) {
        // Unlike onCtaClick, a CTA with no url does nothing here.
        val url = cta.url
        if (url != null) {
            openLink(requireContext(), url)
        }
    }

    /**
     * Holds the scroll view through a WeakReference, so the listener does not keep the view in
     * memory.
     */
    class ScrollPositionListener(scroll: ScrollView): ViewTreeObserver.OnScrollChangedListener {
        val viewRef = WeakReference<View>(scroll)
        var scrollOffset: Int = 0

        override fun onScrollChanged() {
            val view = viewRef.get()
            // The 0 fallback for a cleared view is never stored, because of the null check below.
            val position = view?.scrollY ?: 0
            // A cleared view leaves the last stored offset in place; any other position, including
            // the top (0), is stored.
            if (view != null) {
                scrollOffset = position
            }
        }
    }
}
