/*
 * Runs a paged article reader, one article per page, in a RecyclerView that a PagerSnapHelper
 * settles on single pages. The scroll listener reports the fully visible page to the
 * ArticlesViewModel as the open and current article. LiveData for display mode, text size and line
 * spacing is pushed into the toolbar, the bottom personalize buttons and every adapter item, and
 * each item then calls its alertModelUpdated callback. Subclasses supply the views and must set
 * viewModel and personalizeBinding first, because most steps silently do nothing while those are
 * null. The setup methods observe with viewLifecycleOwner, so they only work while a view exists.
 */
package com.evdarix.onereader.feature.article

import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.article.view2.FixedArticlesFragment
import app.article.view2.BookmarkButtonUpdater
import app.ui2.ActionClickListener
import app.ui2.PrimaryClickDispatcher
import app.ui2.SecondaryClickDispatcher
import app.ui.widget.applyDisplayMode
import app.ui.widget.bindToolbar
import app.view.addMargins
import app.view.addPaddingOrDefault
import app.view.setOnApplyWindowInsets
import com.evdarix.onereader.R
import com.evdarix.onereader.audio.ORAudioPlayerInteractor
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.article.TextToPlayState
import com.evdarix.onereader.databinding.OrArticlesPersonalizeButtonsBinding
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.feature.base.view.OrFallbackView
import com.evdarix.onereader.feature.base.view.layout.PreloadLinearLayoutManager
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.reduceDragSensitivityOnce
import com.evdarix.onereader.utils.show
import com.evdarix.onereader.utils.updateVisibility
import lifecycle.LifecycleDelegate
import player.applyAudioPlayerContentBottomPadding
import reader.BaseReaderFragment
import reader.ui.ArticleClickListener
import toolbar.ToolbarState
import feature.article.viewmodel.ArticlesViewModel

/**
 * Every view the base class touches comes from these nullable abstract properties, so a subclass
 * that returns null for one simply skips the steps that need it.
 */
abstract class BaseArticleFragment : BaseReaderFragment() {

    abstract val articlesConstraintLayout: ConstraintLayout?
    abstract val articlesRecycler: RecyclerView?
    abstract val fallbackView: OrFallbackView?
    abstract val progressBar: ProgressBar?
    abstract val toolbar: OrToolbarBinding?

    var viewModel: ArticlesViewModel? = null
    var personalizeBinding: OrArticlesPersonalizeButtonsBinding? = null
    /**
     * Assigned only inside setupArticlesRecycler.
     */
    private lateinit var scrollListener: RecyclerView.OnScrollListener
    /**
     * Holds the last state passed to updateTextToPlayViewState and starts as STOPPED.
     */
    open var textToPlayState: TextToPlayState = TextToPlayState.STOPPED

    @JvmField
    protected val isRetained: Boolean = true
    var isLoaded: Boolean = false

    /**
     * Created on the first read of value, so the adapter built here is the same instance the
     * observers update and the recycler displays, whichever touches it first.
     */
    val articlesAdapterLazy = lazy {
        AdvertElements()
    }

    /**
     * Makes a swipe settle on exactly one article, so the first completely visible position in the
     * scroll listener is the page the user sees.
     */
    private val snapHelper = PagerSnapHelper()

    var articles: List<AdvertElements.AdvertElement> = emptyList()
    /**
     * The first lambda reports the open article as resumed and the second as paused; both do
     * nothing while viewModel, openArticle, readerSession or its listener is null.
     */
    private val readerLifecycleObserver by LifecycleDelegate.ForegroundBackground(
        {
            viewModel?.openArticle?.let { readerSession?.readerListener?.onArticleResumed(it) }
        },
        {
            viewModel?.openArticle?.let { readerSession?.readerListener?.onArticlePaused(it) }
        }
    )

    /**
     * Returns at once when personalizeBinding is null, so then neither the listener nor
     * textToPlayState hears of the new state; otherwise the listener is told about the view
     * model's playingArticle, if any, before the button changes.
     */
    fun updateTextToPlayViewState(state: TextToPlayState) {
        val binding = personalizeBinding ?: return

        viewModel?.let { model ->
            model.playingArticle?.let { article ->
                model.session.readerListener?.onTextToPlayStateChanged(article, state)
            }
        }
        textToPlayState = state
        // STARTED shows the listen button with the ic_listen_play icon, LOADING swaps the button
        // for the progress bar, and STOPPED or COMPLETED bring the button back with
        // ic_listen_pause; any other state is stored but leaves the views as they are.
        when (state) {
            TextToPlayState.STARTED -> {
                binding.listenProgressBar.hide()
                binding.listenButton.show()
                binding.listenButton.setIconResource(R.drawable.ic_listen_play)
            }
            TextToPlayState.LOADING -> {
                binding.listenButton.hide()
                binding.listenProgressBar.show()
            }
            TextToPlayState.STOPPED, TextToPlayState.COMPLETED -> {
                binding.listenButton.show()
                binding.listenButton.setIconResource(R.drawable.ic_listen_pause)
                binding.listenProgressBar.hide()
            }
            else -> {}
        }
    }

    /**
     * Binds the personalize, share and listen buttons to dispatchers that call back into this
     * fragment; it returns early without a binding and subclasses may override it.
     */
    open fun bindButtonListeners() {
        val binding = personalizeBinding ?: return

        binding.personalizeButton.setOnClickListener(PrimaryClickDispatcher(this, 3))

        binding.shareButton.setOnClickListener(SecondaryClickDispatcher(this, 3))

        binding.listenButton.setOnClickListener(ActionClickListener(this, 5))
    }

    /**
     * Uses viewLifecycleOwner, so it has to run after the view is created and before it is
     * destroyed.
     */
    fun observeReaderState() {
        // Only items already in the adapter's currentList are updated; each gets the new
        // multiplier and then its own redraw callback.
        viewModel?.textSizeMultiplier?.observe(viewLifecycleOwner) { textSizeMultiplier ->
            articlesAdapterLazy.value.currentList.forEach {
                it.textSizeMultiplier = textSizeMultiplier
                it.alertModelUpdated?.invoke()
            }
        }

        viewModel?.lineSpacingMultiplier?.observe(viewLifecycleOwner) { multiplier ->
            articlesAdapterLazy.value.currentList.forEach {
                it.lineSpacingMultiplier = multiplier
                it.alertModelUpdated?.invoke()
            }
        }
        // Dark mode is detected only for DisplayMode.DARK; AUTO and LIGHT both tell the audio
        // player false.
        viewModel?.displayMode?.observe(viewLifecycleOwner) { displayMode ->
            val activity = requireActivity()
            val isDarkMode = displayMode == DisplayMode.DARK
            if (activity is ORAudioPlayerInteractor) {
                activity.updateAudioPlayerDisplayMode(isDarkMode)
            }

            readerSession?.readerSettings?.let { setup ->
                val toolbarState = ToolbarState(null, null, null, setup.logo, setup.logoLight, setup.logoDark)
                toolbar?.applyDisplayMode(toolbarState, displayMode!!, requireActivity())
            }
            this@BaseArticleFragment.personalizeBinding?.let { binding ->
                val context = binding.root.context
                // Each mode maps to its own card background, applied as a tint to the bottom
                // button bar.
                val backgroundColor = when (displayMode!!) {
                    DisplayMode.AUTO -> R.color.or_card_background_auto
                    DisplayMode.LIGHT -> R.color.or_card_background_light
                    DisplayMode.DARK -> R.color.or_card_background_dark
                }
                binding.personalizeBottomButtons.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, backgroundColor))

                val tintColor = when (displayMode) {
                    DisplayMode.AUTO -> R.color.modal_bottom_sheet_content_tint_auto
                    DisplayMode.LIGHT -> R.color.modal_bottom_sheet_content_tint_light
                    DisplayMode.DARK -> R.color.modal_bottom_sheet_content_tint_dark
                }
                // All five buttons get the same tint for icon, text and foreground, and the listen
                // progress spinner below uses it too.
                listOf(
                    binding.personalizeButton,
                    binding.bookmarkButton,
                    binding.shareButton,
                    binding.listenButton,
                    binding.audioButton
                ).forEach {
                    it.setIconTintResource(tintColor)
                    it.setTextColor(ContextCompat.getColorStateList(context, tintColor))
                    it.foregroundTintList = ContextCompat.getColorStateList(context, tintColor)
                }
                binding.listenProgressBar.indeterminateTintList =
                    ContextCompat.getColorStateList(context, tintColor)
            }

            // The page background behind the recycler follows the mode as well.
            articlesConstraintLayout?.let {
                val context = requireContext()
                val color = when (displayMode!!) {
                    DisplayMode.AUTO -> R.color.or_view_background_auto
                    DisplayMode.LIGHT -> R.color.or_view_background_light
                    DisplayMode.DARK -> R.color.or_view_background_dark
                }
                it.setBackgroundColor(ContextCompat.getColor(context, color))
            }
            Log.d("test","initDisplayModePersonalization: "+articles.size)

            // Every current adapter item stores the mode and is asked to redraw.
            articlesAdapterLazy.value.currentList.forEach {
                it.displayMode = displayMode!!
                it.alertModelUpdated?.invoke()
            }
        }

        //bookmark part
        personalizeBinding?.let { binding ->
            val readerSettings = viewModel?.session?.readerSettings
            // The bookmark row shows only when bookmarkEnabled is exactly true, so missing
            // settings hide it.
            binding.bookmarkConstraint.updateVisibility(readerSettings?.bookmarkEnabled == true)
            // Bookmark state changes go to BookmarkButtonUpdater with this binding and fragment.
            viewModel?.isBookmarked?.observe(viewLifecycleOwner, Observer(BookmarkButtonUpdater(binding, this)))
            binding.bookmarkButton.setOnClickListener(ArticleClickListener(this, 5))
        }

        //audio part
        personalizeBinding?.let { binding ->
            val settings = viewModel?.session?.readerSettings
            // The listen row shows only when audio is off and text-to-speech is on, so this step
            // never shows both rows. setupArticlesRecycler later sets the listen row from
            // textToSpeechEnabled alone, so whichever of the two runs last decides its visibility.
            settings?.let { setup ->
                binding.audioConstraint.updateVisibility(setup.audioEnabled)
                binding.listenConstraint.updateVisibility(!setup.audioEnabled && setup.textToSpeechEnabled)
            }
            viewModel?.audioAvailable?.observe(viewLifecycleOwner) { isAudioAvailable ->
                binding.audioButton.isEnabled = isAudioAvailable!!
                binding.audioButton.alpha = if (isAudioAvailable) 1f else 0.5f
            }
            binding.audioButton.setOnClickListener {
                // Only an open article that has audio opens in the host's audio player.
                val article = viewModel?.openArticle?.takeIf { it.hasAudio == true }
                val activity = requireActivity()
                if (article != null && activity is ORAudioPlayerInteractor) activity.openAudioPlayer(article)
            }
        }
    }

    /**
     * Redraws the toolbar whenever toolbarLiveData emits. It skips the update when there are no
     * reader settings or the state is null, and it falls back to DisplayMode.defaultFrom(settings)
     * while displayMode has no value yet.
     */
    open fun setupToolbar() {
        viewModel?.toolbarLiveData?.observe(viewLifecycleOwner) { toolbarState ->
            val settings = viewModel?.session?.readerSettings ?: return@observe
            val displayMode = viewModel?.displayMode?.value ?: DisplayMode.defaultFrom(settings)
            if( toolbarState != null) {
                toolbar?.let { toolbarBinding ->
                    toolbarBinding.bindToolbar(toolbarState, displayMode)
                }
            }
        }

        toolbar?.apply {
            // Closing is handed to the activity's back handling.
            closeButton.setOnClickListener { activity?.onBackPressed() }

            // The title and the logo both report the open article to the reader listener.
            val titleOrLogoClick = View.OnClickListener {
                viewModel?.currentArticle?.let { readerSession?.readerListener?.onArticleReaderTitleOrLogoClicked(it) }
            }
            title.setOnClickListener(titleOrLogoClick)
            logoImage.setOnClickListener(titleOrLogoClick)
        }
    }

    /**
     * Wires the layout manager, snap helper, adapter and scroll listener to the recycler, then
     * shows the share and listen rows from the reader settings.
     */
    fun setupArticlesRecycler() {

        val linearLayoutManager = PreloadLinearLayoutManager(requireContext())

        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)

                // Runs on every scroll-state change, not only when idle. While a swipe from page 2
                // to page 3 is in progress, neither page may be fully visible, the position is
                // negative and nothing happens. Once page 3 settles, switchArticle gets the old
                // open article and articles[3], and currentPage becomes 3.
                viewModel?.let { model ->
                    val firstVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition()

                    if (firstVisibleItem < 0)
                        return@let

                    // Skips positions that the view model's article list does not cover.
                    val article = model.articles.getOrNull(firstVisibleItem) ?: return@let

                    model.switchArticle(model.openArticle, article)
                    model.setCurrentArticle(article)
                    model.currentPage = firstVisibleItem
                }

                // Button enabling is only recomputed once scrolling has stopped.
                if(newState != RecyclerView.SCROLL_STATE_IDLE ){
                    return
                }

                //icons from personalise buttons
                val isNotAdvertisementArticle = !(viewModel?.openArticle?.isAdvertisement ?: false)
                personalizeBinding?.let { binding ->
                    listOf(
                        binding.personalizeButton,
                        binding.listenButton,
                        binding.shareButton,
                        binding.bookmarkButton,
                    ).forEach { button ->
                        button.apply {
                            isClickable = isNotAdvertisementArticle
                            isEnabled = isNotAdvertisementArticle
                        }
                    }
                }
            }
        }

        articlesRecycler?.apply {
            this@BaseArticleFragment.snapHelper.attachToRecyclerView(this)
            // The recycler's drag sensitivity is reduced before the layout manager and adapter are
            // set.
            reduceDragSensitivityOnce()
            layoutManager = linearLayoutManager
            adapter = this@BaseArticleFragment.articlesAdapterLazy.value
            addOnScrollListener(scrollListener)
        }

        viewModel?.session?.readerSettings?.let { setup ->

            personalizeBinding?.let {
                it.shareConstraint.updateVisibility(setup.shareEnabled)
                it.listenConstraint.updateVisibility(setup.textToSpeechEnabled)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Forwards orientation changes to the view model.
        viewModel?.updateOrientation(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The collector suspends while the fragment is below STARTED. The viewModel is read once
        // when the block starts, so if it is still null then, nothing is collected for this
        // fragment's lifetime.
        lifecycleScope.launchWhenStarted {
            viewModel?.textToPlayStateFlow?.collect { state ->
                updateTextToPlayViewState(state)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reads the delegated lifecycle observer
        readerLifecycleObserver
        // Settings are persisted when the fragment itself is destroyed, not on each view teardown.
        viewModel?.persistSettings()
    }

    /**
     * The status bar's icon appearance and colour are reset to the light values before
     * super.onDestroyView, while requireView still returns the view.
     */
    override fun onDestroyView() {
        val window = requireActivity().window
        WindowInsetsControllerCompat(window, requireView()).isAppearanceLightStatusBars =
            requireContext().resources.getBoolean(R.bool.light_status_bar)

        val color = ContextCompat.getColor(requireContext(), R.color.or_status_bar_color_background_light)
        requireActivity().window.statusBarColor = color

        super.onDestroyView()
        if(this is FixedArticlesFragment) {
            // Only FixedArticlesFragment clears the bottom padding that onViewCreated set from the
            // bottom bar height.
            requireActivity().applyAudioPlayerContentBottomPadding(0)
        }
        val activity = requireActivity()
        // The audio player is passed true, the same value the display-mode observer passes for
        // DARK.
        if (activity is ORAudioPlayerInteractor) {
            activity.updateAudioPlayerDisplayMode(true)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The audio player's content gets bottom padding equal to the bottom bar's height. If the
        // bar is already laid out, its height is used now; otherwise the listener waits for the
        // first layout and then removes itself, so the padding is applied once.
        this@BaseArticleFragment.personalizeBinding?.let {
            it.personalizeBottomButtons.apply {
                if(isLaidOut && !isLayoutRequested) {
                    // Ensure the layout is complete
                    requireActivity().applyAudioPlayerContentBottomPadding(height)
                } else {
                    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View, left: Int, top: Int, right: Int, bottom: Int,
                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                        ) {
                            v.removeOnLayoutChangeListener(this)
                            requireActivity().applyAudioPlayerContentBottomPadding(v.height)
                        }
                    })
                }
            }
        }

        // Insets push the toolbar down by the top inset, move its side buttons and the recycler in
        // from the left and right edges, and pad the bottom bar on the left, right and bottom.
        view.setOnApplyWindowInsets { insets ->
            toolbar?.root?.addPaddingOrDefault(top = insets.top)
            toolbar?.closeButton?.addMargins(left = insets.left)
            toolbar?.summaryButton?.addMargins(right = insets.right)
            articlesRecycler?.addMargins(left = insets.left, right = insets.right)
            personalizeBinding?.personalizeBottomButtons?.addPaddingOrDefault(
                left = insets.left,
                right = insets.right,
                bottom = insets.bottom
            )
        }
    }

    /** Shows or hides the toolbar and the bottom buttons together (an article page's tap). */
    fun toggleNavViewsVisibility(visible: Boolean) {
        // The flag is inverted for the hook, so the hook receives true when the navigation views
        // are hidden.
        toolbar?.root?.updateVisibility(visible)
        toggleViewsWithTopAndBottomBar(!visible)
    }

    /**
     * Empty by default; subclasses override it to hide or show their own views together with the
     * bars.
     */
    open fun toggleViewsWithTopAndBottomBar(navViewsAreHidden: Boolean) {
    }
}
