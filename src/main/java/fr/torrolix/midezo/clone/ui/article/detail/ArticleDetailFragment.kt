/*
 * Shows one article page inside a pager of articles, where the page finds its article by its
 * position in the activity-wide ArticlesViewModel list. In onViewCreated it wires several flows:
 * the article list and favorites choose the article and start its detail and comment-status loads,
 * and the profile, font size, detail and comment status are combined to redraw the bottom bar and
 * the article blocks. The ArticleBlockFactory builds the body and sends block taps back to the
 * click handlers here. A view is tracked only once the fragment is resumed, and auto-refresh
 * follows onPause and onResume. ScrollPositionListener keeps the scroll offset so a redraw can
 * restore it.
 */
package fr.torrolix.midezo.clone.ui.article.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import com.midezo.kmm.exception.DataIntegrityException
import com.midezo.kmm.logic.advertising.AdvertisingEntity
import com.midezo.kmm.logic.article.ArticleBlockEntity
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.comment.CommentsStatusEntity
import com.midezo.kmm.logic.tracking.TrackingEntity
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.user.ProfileEntity
import fr.torrolix.midezo.clone.R
import analytics.Tracker
import analytics.TrackerManager
import app.ui3.DeepLinks
import app.ui3.InsetSide
import app.ui3.Navigator
import app.ui3.showError
import app.ui3.showErrorBanner
import fr.torrolix.midezo.clone.databinding.ArticleDetailFragmentBinding
import fr.torrolix.midezo.clone.ui.article.ArticlesViewModel
import fr.torrolix.midezo.clone.ui.article.adapter.ArticleBlockFactory
import fr.torrolix.midezo.clone.ui.component.dialog.DefaultDialog
import ui.base.BaseBindingFragment
import ui.base.LoadableState
import ui.base.ProfileViewModel
import fr.torrolix.midezo.clone.ui.shared.article.SettingsViewModel
import fr.torrolix.midezo.clone.utils.AndroidViewModelUtils
import fr.torrolix.midezo.clone.utils.LifecycleUtils
import fr.torrolix.midezo.clone.utils.ViewUtils
import fr.priralin.kmm.core.log.SharedLogger
import fr.priralin.kmm.core.rest.exception.UnknownRestException
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

/**
 * Responsable de l'affichage de l'[ArticleDetail] à partir d'un [ArticleEntity]
 * grâce au [ArticleDetailViewModel]
 */
class ArticleDetailFragment : BaseBindingFragment<ArticleDetailFragmentBinding>() {

    /**
     * Keys for the arguments bundle, which the framework restores with the fragment, so the index,
     * buffer key and source outlive recreation.
     */
    companion object {

        private const val EXTRA_ARTICLE_INDEX = "ArticleDetailFragment.EXTRA_ARTICLE_INDEX"
        private const val EXTRA_DATA_BUFFER_KEY = "ArticleDetailFragment.EXTRA_DATA_BUFFER_KEY"
        private const val EXTRA_OPENING_SOURCE = "ArticleDetailFragment.EXTRA_OPENING_SOURCE"

        /**
         * Créer une nouvelle instance de [ArticleDetailFragment]
         *
         * @param articleIndex l'index de l'article dans le [ArticlesViewModel]
         * @param openingSource la source d'ouverture suivie pour cette page
         * @return une instance préconfigurée de [ArticleDetailFragment]
         */
        fun newInstance(articleIndex: Int, bufferKey: String?, openingSource: Tracker.OpeningSource): ArticleDetailFragment {
            val fragment = ArticleDetailFragment()
            // A null bufferKey is stored as is; the fragment then skips the buffer load in
            // onViewCreated.
            fragment.arguments = bundleOf(
                EXTRA_ARTICLE_INDEX to articleIndex,
                EXTRA_DATA_BUFFER_KEY to bufferKey,
                EXTRA_OPENING_SOURCE to openingSource,
            )

            return fragment
        }
    }

    /**
     * getInt gives 0 when the key is missing, so a missing index points at the first article.
     */
    private val articleIndex: Int by lazy { requireArguments().getInt(EXTRA_ARTICLE_INDEX) }

    /**
     * Null when no buffer key was passed; in that case the detail is loaded only through
     * onArticlesUpdate.
     */
    private val bufferKey: String? by lazy { requireArguments().getString(EXTRA_DATA_BUFFER_KEY) }

    /**
     * Set by the pager or newInstance: the activity's source for the page it opened on, APP for the
     * others.
     */
    private val openingSource: Tracker.OpeningSource by lazy {
        // The safe cast means a missing or mistyped value falls back to APP instead of throwing.
        requireArguments().getSerializable(EXTRA_OPENING_SOURCE) as? Tracker.OpeningSource ?: Tracker.OpeningSource.APP
    }

    /**
     * Built through the shared factory with the application in the creation extras;
     * requireActivity throws if first read before attach, which is why it is lazy and first used
     * in onViewCreated.
     */
    private val profileViewModel: ProfileViewModel by lazy {
        AndroidViewModelUtils.factory.create(
            ProfileViewModel::class.java,
            MutableCreationExtras().apply {
                set(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY, requireActivity().application)
            }
        )
    }

    private val settingsViewModel: SettingsViewModel by lazy {
        AndroidViewModelUtils.factory.create(
            SettingsViewModel::class.java,
            MutableCreationExtras().apply {
                set(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY, requireActivity().application)
            }
        )
    }

    /**
     * Scoped to the activity, so every page of the pager sees the same article list, favorites and
     * showComments flag.
     */
    private val articlesViewModel: ArticlesViewModel by activityViewModels()

    private val commentsViewModel: CommentsViewModel by viewModels()

    /**
     * Scoped to this fragment, so each page holds its own detail state and auto-refresh.
     */
    val articleDetailViewModel: ArticleDetailViewModel by viewModels()

    /**
     * The factory gets this fragment's handlers as callbacks; it is created on first use, either
     * in onArticlesUpdate or in the tracking collector.
     */
    private val blockFactory: ArticleBlockFactory by lazy {
        ArticleBlockFactory(
            ::onRefreshClicked,
            ::onTopicClicked,
            ::onAutoPromoPremiumClicked,
            ::onAdvertisingClicked,
            ::onSubscribeClicked,
            ::onLoginClicked,
            ::onUrlClicked,
            ::onCtaClicked
        )
    }

    /**
     * Lazy because binding only exists once the view is created; first read in onViewCreated when
     * the listener is registered.
     */
    private val scrollListener: ScrollPositionListener by lazy { ScrollPositionListener(binding.articleDetailFragmentScrollView) }

    private fun onRefreshClicked(article: ArticleEntity) {
        // Passes true, unlike the load in onArticlesUpdate, which passes false.
        articleDetailViewModel.loadArticleDetail(article, true)
    }

    private fun onTopicClicked(topic: TopicEntity) {
        DeepLinks.openTopic(requireContext(), topic)
    }

    private fun onAutoPromoPremiumClicked(cta: ArticleBlockEntity.Cta) {
        // Opens the CTA's own link when it has one, and otherwise goes to the subscription screen.
        if (cta.url != null) {
            Navigator.openUrl(requireContext(), cta.url!!)
        } else {
            DeepLinks.openSubscription(requireContext())
        }
    }

    private fun onAdvertisingClicked(advertising: AdvertisingEntity) {
    }

    private fun onSubscribeClicked() {
        DeepLinks.openSubscription(requireContext())
    }

    private fun onLoginClicked() {
        DeepLinks.openAuthentication(requireContext(), false, true)
    }

    private fun onUrlClicked(url: String) {
        Navigator.openUrl(requireContext(), url)
    }

    private fun onCtaClicked(cta: ArticleBlockEntity.Cta) {
        // A CTA with no URL does nothing.
        cta.url?.let {
            Navigator.openUrl(requireContext(), it)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ArticleDetailFragmentBinding {
        return ArticleDetailFragmentBinding.inflate(inflater, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Paired with resumeAutoRefresh so refreshing only runs while the page is in the
        // foreground.
        articleDetailViewModel.pauseAutoRefresh()
    }

    override fun onResume() {
        super.onResume()
        articleDetailViewModel.resumeAutoRefresh()
    }

    /**
     * The blocks passed to launchWithStarted run side by side: the list and favorites collector
     * picks the article, the four-flow combine redraws the page, the showComments combine opens
     * comments once and resets the flag before opening, and the last one shows errors.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered before any data binds, so scrollPosition is current when bindArticleDetails
        // reads it.
        binding.articleDetailFragmentScrollView.viewTreeObserver?.addOnScrollChangedListener(scrollListener)

        // Only top and horizontal insets are applied to the scroll view; the bottom is left out.
        with(ViewUtils) { binding.articleDetailFragmentScrollView.setSafePaddings(InsetSide.TOP, InsetSide.HORIZONTAL) }

        // Réagit sur les mises à jour de l'état global de la liste d'articles et des favoris
        with(LifecycleUtils) { launchWithStarted(
            { articlesViewModel.articles.combine(articlesViewModel.favorites) { articles, favorites -> articles to favorites }.collect { onArticlesUpdate(it.first, it.second) } },
            { combine(profileViewModel.user, settingsViewModel.fontSizeRatio, articleDetailViewModel.articleDetail, commentsViewModel.commentsStatus) { profile, fontSizeRatio, articleDetail, commentsStatus -> bindArticleDetails(profile, articleDetail, fontSizeRatio, commentsStatus) }.collect() },
            { combine(articlesViewModel.showComments, articleDetailViewModel.articleDetail) { showComments, articleDetail -> if (showComments) articleDetail.data?.let { articlesViewModel.showComments(false); openComments(it) } }.collect() },
            { articleDetailViewModel.errors.collect { onError(it) } }) }

        // Le tracking n'a lieu que lorsque le resume() du cycle de vie est atteint
        with(LifecycleUtils) { launchWithResumed({
            // Each emission that is no longer loading and carries data counts as a view, so the
            // tracker call and onArticleVisible run once per such emission.
            articleDetailViewModel.articleDetail.collect {
                if (!it.loading && it.data != null) {
                    // When the detail has no tracking data, an empty TrackingEntity is sent in its
                    // place.
                    TrackerManager.instance.trackArticleView(
                        it.data!!,
                        it.trackingData ?: TrackingEntity(),
                        openingSource
                    )
                    blockFactory.onArticleVisible()
                }
            }
        }) }

        // With a buffer key, the detail is loaded from the buffer for this index right away,
        // without waiting for the article list.
        bufferKey?.let { articleDetailViewModel.loadArticleDetailFromBuffer(it, articleIndex) }
    }

    private fun onArticlesUpdate(articles: List<ArticleEntity>, favoritesIds: Set<String>) {
        SharedLogger.debug("onArticlesUpdate: articleIndex=$articleIndex, favoritesIds=$favoritesIds")
        // An index outside the list yields null, so nothing happens: with 2 articles and
        // articleIndex 3, getOrNull returns null.
        articles.getOrNull(articleIndex)?.let { article ->
            blockFactory.setArticle(binding.articleDetailBlockList, article)
            // The save item shows the filled bookmark when the article id is in the favorites set,
            // and the empty one otherwise.
            binding.articleDetailBottomNav.menu.findItem(R.id.article_detail_save)
                ?.setIcon(
                    if (favoritesIds.contains(article.id)) {
                        R.drawable.ic_article_bookmark_filled
                    } else {
                        R.drawable.ic_article_bookmark
                    }
                )
            println("LOADING COMMENT STATUS")
            // Every list or favorites update reloads both the comment status and the detail for
            // the article at this index.
            commentsViewModel.loadCommentStatus(article)
            articleDetailViewModel.loadArticleDetail(article, false)
        }
    }

    private fun onError(t: Throwable?) {
        // A null throwable is ignored and DataIntegrityException is dropped; network failures get
        // a banner on the root view, and any other error goes to showError.
        t?.let {
            when (it) {
                is DataIntegrityException -> {}
                is UnknownRestException -> {
                    when (it.type) {
                        UnknownRestException.Type.NETWORK -> showErrorBanner(
                            binding.root,
                            it
                        )

                        else -> showError(requireContext(), it)
                    }
                }

                else -> showError(requireContext(), it)
            }
        }
    }

    /**
     * Called on each emission of the combine in onViewCreated, which only emits once the profile,
     * font size, detail and comment status flows have each emitted at least once.
     */
    private fun bindArticleDetails(
        profile: ProfileEntity?,
        articleDetail: LoadableState<ArticleDetailsEntity>,
        fontSizeRatio: Float,
        commentStatus: LoadableState<CommentsStatusEntity>
    ) {
        // Gestion de l'état de chargement en fonction de celui de l'article
        binding.articleDetailProgressBar.isVisible = articleDetail.loading

        // Without detail data only the progress bar is updated; the scroll offset is read before
        // the blocks are rebuilt and put back at the end.
        articleDetail.data?.let { article ->
            val scrollOffset = scrollListener.scrollPosition
            // Badge rules: no comments removes the badge, and a count of 0 also removes it; a
            // count of 12 shows a red badge with 12.
            articleDetail.data?.let { article ->
                commentStatus.data?.let { commentStatus ->
                    if (!commentStatus.hasComments) {
                        binding.articleDetailBottomNav.removeBadge(R.id.article_detail_comments)
                    } else {
                        println("commentCount: ${commentStatus.commentCount}")
                        if (commentStatus.commentCount > 0) {
                            binding.articleDetailBottomNav.getOrCreateBadge(R.id.article_detail_comments).apply {
                                backgroundColor = ContextCompat.getColor(this@ArticleDetailFragment.requireContext(), R.color.red)
                                badgeTextColor = ContextCompat.getColor(this@ArticleDetailFragment.requireContext(), R.color.onBreakingNews)
                                this.number = commentStatus.commentCount
                            }
                        } else {
                            binding.articleDetailBottomNav.removeBadge(R.id.article_detail_comments)
                        }
                    }
                }
            }
            // When comments are disabled, the comments item is removed from the bottom bar's menu.
            if (!article.commentsEnabled) {
                binding.articleDetailBottomNav.menu.removeItem(R.id.article_detail_comments)
            }
            // The listener is set again on every bind so it uses the latest article and profile;
            // each branch returns false, so the tapped item is not marked as selected.
            binding.articleDetailBottomNav.setOnItemSelectedListener { menu ->
                when (menu.itemId) {
                    R.id.article_detail_back -> false
                    R.id.article_detail_comments -> {
                        openComments(article)
                        false
                    }

                    // Saving needs a signed-in profile; without one the authentication screen
                    // opens and the favorite state is left as it is.
                    R.id.article_detail_save -> {
                        if (profile != null) {
                            articlesViewModel.toggleArticleFavoriteState(article.toArticleEntity())
                        } else {
                            DeepLinks.openAuthentication(requireContext(), false, true)
                        }
                        false
                    }

                    R.id.article_detail_share -> {
                        Navigator.share(requireContext(), article)
                        false
                    }

                    else -> false
                }
            }

            // Met à jour le corps de l'article
            blockFactory.updateArticleDetail(
                binding.articleDetailBlockList,
                article,
                fontSizeRatio,
                isVisible = articlesViewModel.isArticleVisible(articleIndex),
                // A live article is rendered again on each update
                forceRefresh = listOf(ArticleEntity.ArticleType.LIVE, ArticleEntity.ArticleType.LIVE_SPORT).contains(article.type) || article.liveStatus?.isLive == true
            )

            // Restores the offset read before the redraw so a live update or font change does not
            // jump the reader back to the top.
            binding.articleDetailFragmentScrollView.scrollTo(0, scrollOffset)
        }
    }

    /**
     * Ouvre l'interface d'affichage des commentaires pour l'[article] en premier plan.
     */
    fun openComments(article: ArticleDetailsEntity) {
        // Also reached, once, through the showComments flow. When comments are disabled, a dialog is
        // shown instead of navigating.
        if (article.commentsEnabled) {
            DeepLinks.openComments(requireContext(), article)
        } else {
            // The dialog's OK handler is empty; it only closes the dialog.
            DefaultDialog.Builder(requireContext())
                .setTitle(R.string.comments_activity_empty_title)
                .setMessage(R.string.comments_activity_comments_disabled_message)
                .setNeutralButton(R.string.ok) { }
                .show()
        }
    }

    /**
     * Listener de scroll de la ScrollView contenant le corps de l'article.
     */
    class ScrollPositionListener(scrolledView: ScrollView) : ViewTreeObserver.OnScrollChangedListener {

        /**
         * Held weakly so the listener keeps no strong reference to the scroll view; get() returns
         * null once the view is collected.
         */
        private val scrolledView = WeakReference<View>(scrolledView)
        /**
         * Stays 0 until the first scroll event, so a page that was never scrolled is restored to
         * the top.
         */
        var scrollPosition: Int = 0

        /**
         * Lors d'un scroll, ce [ViewTreeObserver.OnScrollChangedListener] retient la position
         * de la ScrollView à cet instant, le haut (0) compris.
         */
        override fun onScrollChanged() {
            // A collected view leaves the last stored position in place.
            scrollPosition = scrolledView.get()?.scrollY ?: return
        }
    }
}
