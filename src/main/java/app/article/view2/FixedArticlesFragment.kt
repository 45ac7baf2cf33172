/*
 * Shows a fixed list of reader articles in a fragment whose view is built by hand from
 * article_layout, looking up each required child by id so that a missing one fails at inflation
 * with its resource name. onCreateView fills binding and personalizeBinding. onViewCreated then
 * needs a reader session to build a FixedArticlesViewModel from article and articleList, and it
 * returns before any recycler, button or toolbar setup when the session is null. The view model's
 * live data drive the article list, reader state, first page, search counter and error handling
 * through observer objects that each receive this fragment. Window insets and the audio player
 * height shift the toolbar and bottom buttons, and onDestroyView drops the binding so the view
 * getters return null afterwards.
 */
package app.article.view2

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.RecyclerView
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import assets.AssetsRepository
import assets.BitmapRequest
import views.ViewFinder
import contexts.sharedPreferences
import app.topic2.ActionClickListener
import app.topic2.DispatchClickListener
import app.ui.binding.ArticleLayoutBinding
import app.view.addMargins
import app.view.addPaddingOrDefault
import app.view.setOnApplyWindowInsets
import com.evdarix.onereader.R
import com.evdarix.onereader.audio.ORAudioPlayerInteractor
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.databinding.OrArticlesPersonalizeButtonsBinding
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.feature.article.BaseArticleFragment
import com.evdarix.onereader.feature.base.view.OrFallbackView
import com.evdarix.onereader.utils.translateToBottom
import feature.article.viewmodel.FixedArticlesViewModel
import feature.article.viewmodel.FixedArticlesViewModelFactory
import reader.ui.ReaderFragment

class FixedArticlesFragment : BaseArticleFragment() {

    companion object {

        /**
         * Starting value for index.
         */
        const val ZERO = 0
    }

    var binding: ArticleLayoutBinding? = null

    /**
     * Read only once, in onViewCreated, and handed to the view model factory, so it must be set
     * before the view is created for the view model to receive it.
     */
    var article: IArticle? = null

    /**
     * Typed as Any but cast to a nullable List of IArticle when passed to the factory, so only
     * such a list or null fits here.
     */
    var articleList: Any? = null

    var index = ZERO

    /**
     * Set in onViewCreated, and only when a reader session exists; navigationFragment likewise.
     */
    var assetsRepository: AssetsRepository? = null

    var navigationFragment: ReaderFragment? = null

    /**
     * onStop sets its listener to null.
     */
    var listenerHolder: BitmapRequest? = null

    /**
     * These getters read through binding, so they return null before onCreateView and after
     * onDestroyView.
     */
    override val articlesConstraintLayout: ConstraintLayout?
        get() = binding?.articlesLayout

    override val articlesRecycler: RecyclerView?
        get() = binding?.articlesRecycler

    /**
     * Fixed at null, so the showMessage call that ArticleErrorHandler makes through a null check
     * reaches no view in this fragment.
     */
    override val fallbackView: OrFallbackView? = null

    override val progressBar: ProgressBar?
        get() = binding?.progressBar

    override val toolbar: OrToolbarBinding?
        get() = binding?.toolbar

    /**
     * Runs the base listeners first, then gives the primary button an ActionClickListener tied to
     * this fragment; nothing is attached while binding is null.
     */
    override fun bindButtonListeners() {
        super.bindButtonListeners()

        binding?.primaryButton?.also {
            it.setOnClickListener(ActionClickListener(this, 2))
        }
    }

    /**
     * After the base toolbar setup, the summary button gets a DispatchClickListener tied to this
     * fragment; inside apply, toolbar is the binding's toolbar.
     */
    override fun setupToolbar() {
        super.setupToolbar()

        binding?.apply {
            toolbar.summaryButton.setOnClickListener(DispatchClickListener(this@FixedArticlesFragment, 4))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.article_layout, container, false)

        // Returns Nothing so it can sit on the right of each elvis and keep every lookup non-null;
        // the message names the full resource name of the id instead of a bare number.
        fun missingView(id: Int): Nothing {
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        val articlesFooter = ViewFinder.findChildViewById<View>(
            R.id.articles_footer,
            view,
        ) ?: missingView(
            R.id.articles_footer,
        )
        // Each cast also checks the view type, so a view with the right id but another class fails
        // with ClassCastException instead of reaching missingView.
        val articlesFooterContainer = ViewFinder.findChildViewById<View>(
            R.id.articles_footer_container,
            view,
        ) as ConstraintLayout? ?: missingView(
            R.id.articles_footer_container,
        )
        val articlesRecycler = ViewFinder.findChildViewById<View>(
            R.id.articles_recycler,
            view,
        ) as RecyclerView? ?: missingView(
            R.id.articles_recycler,
        )
        val articlesTwistedButtonContainer = ViewFinder.findChildViewById<View>(
            R.id.articles_twisted_button_container,
            view,
        ) as ImageView? ?: missingView(
            R.id.articles_twisted_button_container,
        )
        val articlesTwistedButtonIcon = ViewFinder.findChildViewById<View>(
            R.id.articles_twisted_button_icon,
            view,
        ) as CardView? ?: missingView(
            R.id.articles_twisted_button_icon,
        )
        val articlesTwistedButtonText = ViewFinder.findChildViewById<View>(
            R.id.articles_twisted_button_text,
            view,
        ) as TextView? ?: missingView(
            R.id.articles_twisted_button_text,
        )
        // These views are required by the layout but not kept in the binding.
        ViewFinder.findChildViewById<View>(
            R.id.cellule_published_by,
            view,
        ) as Group? ?: missingView(
            R.id.cellule_published_by,
        )
        ViewFinder.findChildViewById<View>(
            R.id.cellule_share,
            view,
        ) as ImageView? ?: missingView(
            R.id.cellule_share,
        )
        ViewFinder.findChildViewById<View>(
            R.id.cellule_text,
            view,
        ) as TextView? ?: missingView(
            R.id.cellule_text,
        )
        val fallbackProgressBar = ViewFinder.findChildViewById<View>(
            R.id.fallback_progress_bar,
            view,
        ) as ProgressBar? ?: missingView(
            R.id.fallback_progress_bar,
        )
        val mediaPlaybuttonactivetwisted = ViewFinder.findChildViewById<View>(
            R.id.media_playbuttonactivetwisted,
            view,
        ) as ImageView? ?: missingView(
            R.id.media_playbuttonactivetwisted,
        )
        val mediaPlayredboardtwisted = ViewFinder.findChildViewById<View>(
            R.id.media_playredboardtwisted,
            view,
        ) as CardView? ?: missingView(
            R.id.media_playredboardtwisted,
        )
        val mediaPlayredtextback = ViewFinder.findChildViewById<View>(
            R.id.media_playredtextback,
            view,
        ) as TextView? ?: missingView(
            R.id.media_playredtextback,
        )
        val toolbarView = ViewFinder.findChildViewById<View>(
            R.id.toolbar,
            view,
        ) ?: missingView(
            R.id.toolbar,
        )
        val toolbar = OrToolbarBinding.bind(toolbarView)
        // The inflated root must itself be a ConstraintLayout; it becomes the binding root and the
        // returned view.
        val articles = view as ConstraintLayout

        binding = ArticleLayoutBinding(
            articles,
            articlesFooter,
            articlesFooterContainer,
            articlesRecycler,
            articlesTwistedButtonContainer,
            articlesTwistedButtonIcon,
            articlesTwistedButtonText,
            fallbackProgressBar,
            mediaPlaybuttonactivetwisted,
            mediaPlayredboardtwisted,
            mediaPlayredtextback,
            toolbar,
        )
        // Bound against the same root, so the personalize buttons must live inside article_layout.
        personalizeBinding = OrArticlesPersonalizeButtonsBinding.bind(articles)
        return articles
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Runs before binding is cleared because the articlesRecycler getter reads binding; it
        // drops the SearchCounterScrollListener added in onViewCreated, which holds this fragment.
        articlesRecycler?.clearOnScrollListeners()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // A landscape-only reader setting forces the activity back to landscape only when the
        // fragment is being removed, not on a plain pause.
        if (isRemoving) {
            val appSettings = readerSession?.readerSettings
            if (appSettings?.isLandscapeOnly == true) {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

    override fun onStop() {
        super.onStop()
        listenerHolder?.listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each inset edge goes to the views on that edge: top padding on the toolbar, a left
        // margin on the close button, right margins on the summary, primary and secondary buttons,
        // and left, right and bottom padding on the personalize bar.
        view.setOnApplyWindowInsets { insets ->
            toolbar?.root?.addPaddingOrDefault(
                top = insets.top,
            )
            toolbar?.closeButton?.addMargins(
                left = insets.left,
            )
            toolbar?.summaryButton?.addMargins(
                right = insets.right,
            )

            personalizeBinding?.personalizeBottomButtons?.addPaddingOrDefault(
                left = insets.left,
                right = insets.right,
                bottom = insets.bottom,
            )

            binding?.primaryButton?.addMargins(
                right = insets.right,
            )
            binding?.secondaryButton?.addMargins(
                right = insets.right,
            )
        }

        val preferences = requireContext().sharedPreferences
        // also returns the session itself, so the elvis return fires only when readerSession is
        // null and skips all setup below.
        readerSession?.also { readerSession ->
            val factory = FixedArticlesViewModelFactory(
                readerSession,
                article,
                articleList as List<IArticle>?,
                preferences,
            )
            // ViewModelProvider reuses a FixedArticlesViewModel already in viewModelStore, so the
            // factory, and with it article and articleList, is used only on first creation.
            viewModel = ViewModelProvider(
                viewModelStore,
                factory,
                defaultViewModelCreationExtras,
            )[FixedArticlesViewModel::class]

            // Passes the current configuration before any observer is attached.
            viewModel?.updateOrientation(requireContext().resources.configuration)
            viewModel?.contentsLiveData
                ?.observe(viewLifecycleOwner, ArticleErrorHandler(this))

            assetsRepository = readerSession.assetsRepository
            // Null when the parent fragment manager holds no fragment tagged with ReaderFragment's
            // class name.
            navigationFragment = parentFragmentManager.findFragmentByTag(
                ReaderFragment::class.java.name,
            ) as ReaderFragment?
        } ?: return

        setupArticlesRecycler()

        bindButtonListeners()

        setupToolbar()

        observeReaderState()

        binding?.apply {
            // The counter and its scroll listener are set up only for a FixedArticlesViewModel
            // that has a fixedArticles list.
            val viewModel = viewModel as FixedArticlesViewModel? ?: return@apply
            val articles = viewModel.fixedArticles ?: return@apply
            viewModel.displayMode.observe(
                viewLifecycleOwner,
                Observer { displayMode -> toolbar.searchResultCounter.setDisplayMode(displayMode) },
            )
            // indexOf gives the zero-based position of the open article, so the third of five
            // articles yields setCounter(2, 5); an article missing from the list gives -1.
            toolbar.searchResultCounter.setCounter(
                articles.indexOf(viewModel.openArticle),
                articles.size,
            )

            // Keeps the counter in step while scrolling; onDestroyView removes it.
            this@FixedArticlesFragment.articlesRecycler?.addOnScrollListener(
                SearchCounterScrollListener(
                    this@FixedArticlesFragment,
                    articles,
                ),
            )
        }

        // distinctUntilChanged keeps an equal repeat of the list from reaching the observer; the
        // pages stream below is filtered the same way.
        viewModel?.itemsLiveData
            ?.distinctUntilChanged()
            ?.observe(viewLifecycleOwner, ArticleListObserver(this))

        viewModel?.pagesLiveData
            ?.distinctUntilChanged()
            ?.observe(viewLifecycleOwner, ReaderStateHandler(this))

        viewModel?.firstPage?.observe(viewLifecycleOwner, PageChangeHandler(this))

        viewModel?.release()

        // Starts with the primary and secondary buttons shown.
        toggleViewsWithTopAndBottomBar(false)
    }

    override fun toggleViewsWithTopAndBottomBar(hide: Boolean) {
        // Returns before onCreateView and after onDestroyView, when either binding is null.
        val bindings = binding ?: return
        val pBindings = personalizeBinding ?: return
        val button = bindings.primaryButton
        val secondButton = bindings.secondaryButton
        val pButtons = pBindings.personalizeBottomButtons
        // Both buttons slide by the height of the personalize bar.
        val buttonY = pButtons.height.toFloat()
        val hostActivity = requireActivity()
        // The buttons start above the audio player only when the host activity implements
        // ORAudioPlayerInteractor and the player is displayed; with an expanded height of 200 and
        // a bar 96 tall, both buttons get startValue -200f and translationValue 96f.
        val audioPlayerHeight = if (
            hostActivity is ORAudioPlayerInteractor &&
            hostActivity.isAudioPlayerDisplayed()
        ) {
            hostActivity.audioPlayerExpandedHeight()
        } else {
            0
        }
        val yOffset = -audioPlayerHeight.toFloat()
        button.translateToBottom(hide, translationValue = buttonY, startValue = yOffset)
        secondButton.translateToBottom(hide, translationValue = buttonY, startValue = yOffset)
        // Fades the buttons out when hiding and back in when showing, alongside the translation.
        button.animate().alpha(if (hide) 0f else 1f).start()
        secondButton.animate().alpha(if (hide) 0f else 1f).start()
    }
}
