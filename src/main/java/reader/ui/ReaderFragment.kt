/*
 * Runs the issue reader screen: a horizontally paged list of issue pages with a bottom sheet that
 * holds page thumbnails and an article list. onCreate builds the ReaderViewModel from the reader
 * session and the saved display mode. onCreateView binds views by ID and applies window insets.
 * onViewCreated either loads a transition bitmap or calls setupViews at once; setupViews wires
 * adapters, listeners and observers and starts product loading. Inset values are cached in view
 * tags and read later by the sheet callback and setMiniSummaryVisible. An article tapped while the
 * sheet is showing is kept as pending and opened once the sheet reports the hidden state.
 */
package reader.ui

import app.article.view2.FixedArticlesFragment
import articles.ArticleAdapter
import assets.AssetsRepository
import app.ui.binding.ArticleSheetBinding
import app.ui.binding.ReaderBottomBarBinding
import zoom.PostRunnable
import app.ui2.ActionClickListener
import app.ui2.PrimaryClickDispatcher
import app.ui2.SecondaryClickDispatcher
import contexts.isTablet
import contexts.sharedPreferences
import imageloading.ImageLoadListenerHolder
import app.view.addMargins
import app.view.addPaddingOrDefault
import app.view.setOnApplyWindowInsets
import lifecycle.LifecycleDelegate
import app.reader.pages.ReaderPageAdapter
import app.reader.pages.ZoomPageAdapter
import app.callbacks.SheetRunnable
import app.sheet.BottomSheetTouchListener
import summary.SearchFocusTouchListener
import views.ViewFinder
import reader.viewmodel.ArticleCallbacks
import reader.viewmodel.ReaderViewModel
import reader.viewmodel.ReaderViewModelFactory
import reader.BaseReaderFragment

import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.evdarix.onereader.R
import com.evdarix.onereader.audio.ORAudioPlayerInteractor
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.SharedPrefKeys
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.feature.OneReaderActivity
import com.evdarix.onereader.feature.base.view.OrFallbackView
import com.evdarix.onereader.feature.base.view.layout.CenterLayoutManager
import com.evdarix.onereader.lifecycle.ForegroundBackgroundLifecycleObserver
import com.evdarix.onereader.utils.animateAlpha
import com.evdarix.onereader.utils.animateBackgroundTintChange
import com.evdarix.onereader.utils.animateBottomMargin
import com.evdarix.onereader.utils.animateTextColorChange
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.reduceDragSensitivityOnce
import com.evdarix.onereader.utils.show
import com.evdarix.onereader.utils.translateToTop

import java.util.Timer
import androidx.recyclerview.widget.PagerSnapHelper

class ReaderFragment : BaseReaderFragment() {

    companion object

    /**
     * When non-empty, onViewCreated loads this URL as a bitmap into the transition image instead
     * of calling setupViews directly.
     */
    var imageUrl: String? = null
    /**
     * Handed to ZoomPageAdapter only when pagesAdapterLazy is first read, so assigning it after
     * that does not reach the adapter.
     */
    var coverBitmap : Bitmap? = null
    /**
     * Turned into a string with toString() and used as the transition image's constraint
     * dimensionRatio.
     */
    var imageAspectRatio: Float? = null
    var transitionFlag = false
    /**
     * Created in setupViews; being lateinit, reading it before setupViews has run throws.
     */
    internal lateinit var scrollListener: PageScrollListener

    /**
     * Non-null from onCreateView until onDestroyView; every UI method and callback returns early
     * or does nothing while it is null.
     */
    var binding: ArticleSheetBinding? = null
    /**
     * Makes the pages list settle on a single page after each fling; attached to the list in
     * setupViews.
     */
    val viewPool = PagerSnapHelper()

    /**
     * Horizontal manager for the pages list, assigned in setupViews before the adapter is set.
     */
    lateinit var layoutManager: LinearLayoutManager

    /**
     * Horizontal, centring manager for the thumbnail strip, created in setupViews.
     */
    var centerLayoutManager: CenterLayoutManager? = null

    /**
     * Article tapped while the sheet was not hidden; opened from onStateChanged once the sheet
     * reaches STATE_HIDDEN.
     */
    var pendingArticle: IArticle? = null

    /**
     * Taken from the summary container in onCreateView; every later use is null-safe, so code
     * running before the view exists does nothing to the sheet.
     */
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    var bottomSheetWrapper : BottomSheetTouchListener? = null

    val delayMs: Long = 1000

    var isPaused = true

    /**
     * While true, updatePrintButton hides the print button whatever the other conditions are.
     */
    var printFabSuppressed = false

    // Set while the user is touching the pages or the controls; the back callback then leaves the
    // mini summary alone.
    var isLocked = false

    var isTutorialDisplayed = false

    // The session's advert step has run (once per fragment).
    var readerSessionHandled = false

    /**
     * Stays null when readerSession throws in onCreate; all later uses go through ?. so the screen
     * then does no view model work.
     */
    var readerViewModel: ReaderViewModel? = null

    var assetsRepository: AssetsRepository? = null

    /**
     * Kotlin lazy caches its first result, null included: if this is read before onCreate has set
     * assetsRepository, it stays null for the fragment's lifetime. The same holds for the two
     * lazies below, which also need the session's readerSettings.
     */
    val pagesAdapterLazy = lazy{
        assetsRepository?.let { repo ->
            ZoomPageAdapter(
                assetsRepository = repo,
                coverBitmap = coverBitmap,
                onPageClickListener = ::onPagesViewClicked,
                onEnrichmentClickListener = ::onEnrichmentClicked,
                onZoomChangeListener = ::onZoomChanged,
                readerErrorListener = ::showError
            )
        }
    }

    /**
     * Backs the thumbnail strip; getDoublePageAdapter reads it, so every caller gets the same
     * instance or the same null.
     */
    val doublePageAdapterLazy = lazy {
        readerViewModel?.session?.readerSettings?.let { settings ->
            assetsRepository?.let { repo ->
                ReaderPageAdapter(
                    isDoublePageEnabled = settings.enabledDoublePage,
                    assetsRepository = repo,
                    readerErrorListener = ::showError
                )
            }
        }
    }

    /**
     * Taps on an article in the list go to onArticleClicked, which decides between opening it now
     * and keeping it pending.
     */
    val articlesAdapterLazy = lazy {
        readerViewModel?.session?.readerSettings?.let { settings ->
            assetsRepository?.let { repo ->
                ArticleAdapter(
                    assetsRepository = repo,
                    scaleFace = settings.isFaceCropEnabled
                ) { article -> onArticleClicked(article) }
            }
        }
    }

    /**
     * Built with the one-argument constructor, so it lays items out vertically.
     */
    val articlesLayoutManager: LinearLayoutManager = LinearLayoutManager(context)
    var firstLayout = true
    var pendingFlag = false
    /**
     * Set together with pendingArticle when a tap comes while the sheet is showing; cleared by
     * onArticleClicked once it runs the opening branch.
     */
    var articlePending = false

    /**
     * Moves the mini summary button and icon along with the sheet while it slides. On state
     * changes it records the state in the view model, replays a pending article and refreshes the
     * print button.
     */
    val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            if(view == null) return

            val currentBinding = binding ?: return
            val sheet = bottomSheetBehavior ?: return
            // Distance the sheet travels between collapsed and full height, e.g. a view 2000 px
            // tall with a 200 px peek gives 1800.
            val fullHeight = requireView().height
            val toolbarHeight = fullHeight - sheet.peekHeight

            val bottomBar = currentBinding.summarySheet.sheetContainer
            val fabBar = currentBinding.miniSummaryButton
            val summaryIcon = currentBinding.miniSummaryIcon

            if (view != null && bottomBar.visibility == View.VISIBLE) {
                when {
                    slideOffset in -1f..0f -> {
                        // Hidden → collapsed: the bar follows the sheet up to its peek height
                        val offset = (1 + slideOffset) * -sheet.peekHeight
                        // Worked example: peek 200 px and slideOffset -0.5 give -100, half way up;
                        // -1 gives 0 and 0 gives -200.
                        fabBar.translationY = offset
                        summaryIcon.translationY = offset
                    }
                    slideOffset > 0f -> {
                        // Collapsed → expanded: the bar keeps moving up and fades out
                        val baseHeight = sheet.peekHeight
                        // Worked example: peek 200, travel 1800 and slideOffset 0.5 give -200 -
                        // 900 = -1100.
                        val targetY = ( -baseHeight) - (toolbarHeight * slideOffset)
                        fabBar.translationY = targetY
                        view?.let { fragmentView ->
                            val peekOffset = if(!requireContext().isTablet && readerViewModel?.isLandscape == true) fragmentView.height.toFloat() else fragmentView.height / 2f
                            val range = peekOffset - sheet.peekHeight
                            val normalized = range / toolbarHeight
                            fabBar.alpha = 1 - (slideOffset / normalized)
                        }
                    }
                }
            }

            // Shift the sheet's top padding by the cached top inset
            val cached = bottomBar.getTag(R.id.tag_compensation_cached) as Int
            val compensation = (cached * slideOffset).toInt()
            bottomBar.addPaddingOrDefault(top = compensation)
        }

        // Records the sheet state in the view model, replays a pending article when the sheet is
        // hidden, and resets the button position and alpha for the two resting states.
        override fun onStateChanged(bottomSheet: View, newState: Int) {

            val currentBinding = binding ?: return
            readerViewModel?.let { vm ->
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED,
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                        // Here bottomSheetState stores the last sheet state. The opened callback
                        // fires only on a move from collapsed, not when switching between expanded
                        // and half-expanded.
                        if (vm.bottomSheetState == BottomSheetBehavior.STATE_COLLAPSED) {
                            vm.session.readerListener?.onMiniSummaryOpened()
                        }
                        vm.bottomSheetState = newState
                    }

                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        vm.bottomSheetState = newState
                    }
                }
            }

            // By the time this runs the behaviour already reports STATE_HIDDEN. onArticleClicked
            // therefore takes its opening branch, which clears the pending fields so this replay
            // happens once.
            if (articlePending && newState == BottomSheetBehavior.STATE_HIDDEN) {
                pendingArticle?.let { article -> onArticleClicked(article) }
            }

            val fabBar = currentBinding.miniSummaryButton
            when (newState) {
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    // Same end point as onSlide's hidden-to-collapsed range at slideOffset 0, so
                    // the button does not jump when the sheet settles.
                    fabBar.translationY = -(bottomSheetBehavior?.peekHeight ?: 0).toFloat()
                    fabBar.alpha = 1f
                    // updatePrintButton reads the behaviour's current state. It can show the
                    // button here in the collapsed state and always hides it in the hidden branch
                    // below.
                    updatePrintButton()
                }

                BottomSheetBehavior.STATE_HIDDEN -> {
                    updatePrintButton()
                    // reset translation and background when hidden
                    fabBar.translationY = 0f
                    currentBinding.miniSummaryIcon.translationY = 0f
                    fabBar.alpha = 1f
                    currentBinding.miniSummaryIcon.alpha = 1f
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // readerSession may throw; the exception is swallowed and the fragment continues without a
        // view model or repository.
        val session = try {
            readerSession
        } catch (e: Throwable) {
            null
        }
        session?.also {
            val sharedPrefs: SharedPreferences = requireContext().sharedPreferences
            // The stored value wins over the default derived from readerSettings.
            // DisplayMode.valueOf needs the stored string to be the name of an enum constant.
            val displayMode: String? = sharedPrefs.getString(
                SharedPrefKeys.DISPLAY_CONFIG.key,
                 DisplayMode.defaultFrom(it.readerSettings).toString()
            )
            val mode = displayMode?.let { value -> DisplayMode.valueOf(value) } ?: DisplayMode.AUTO
            // Scoped to the fragment's own ViewModelStore, so the same instance survives
            // configuration changes and the factory is used only when none exists yet.
            val viewModel = ViewModelProvider(
                viewModelStore,
                ReaderViewModelFactory(it, mode),
                defaultViewModelCreationExtras
            )[ReaderViewModel::class.java]
            readerViewModel = viewModel
            // distinctUntilChanged drops values equal to the previous one. The observer is tied to
            // the fragment's lifecycle, not to the view's.
            viewModel.viewState.distinctUntilChanged().observe(this, Observer(ArticleCallbacks(this, 2)))
            assetsRepository = it.assetsRepository
            // Pushes the starting configuration so the view model's orientation state is known
            // before any view is set up.
            readerViewModel?.onConfigurationChanged(requireContext().resources.configuration)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reads the observer through its delegate
        readerLifecycleObserver
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the pages list's scroll listeners and drops the binding, so callbacks arriving
        // after the view is gone return early.
        binding?.pagesRecyclerView?.clearOnScrollListeners()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    val mainHandler = Handler(Looper.getMainLooper())

    val backCallback: PostRunnable = PostRunnable(this, 1)


    /**
     * Binds views by ID by hand. Before each lookup the ID is written to missingId (or
     * missingSummaryId inside the sheet), so the first null exits the labelled block and the
     * matching throw names that ID. content_container, summary_empty_image and summary_empty_text
     * are only checked for presence.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.article_sheet, container, false)
        var missingId = R.id.gesture_view
        run lookup@{
            val gestureView = ViewFinder.findChildViewById<View>(R.id.gesture_view, view) ?: return@lookup
            missingId = R.id.mini_summary_button
            val miniSummaryButton = ViewFinder.findChildViewById(R.id.mini_summary_button, view) as TextView? ?: return@lookup
            missingId = R.id.mini_summary_icon
            val miniSummaryIcon = ViewFinder.findChildViewById(R.id.mini_summary_icon, view) as AppCompatImageView? ?: return@lookup
            missingId = R.id.bottom_label
            val bottomLabel = ViewFinder.findChildViewById(R.id.bottom_label, view) as TextView? ?: return@lookup
            missingId = R.id.transition_image
            val transitionImage = ViewFinder.findChildViewById(R.id.transition_image, view) as AppCompatImageView? ?: return@lookup
            missingId = R.id.fallback_view
            val fallbackView = ViewFinder.findChildViewById(R.id.fallback_view, view) as OrFallbackView? ?: return@lookup
            missingId = R.id.summary_sheet
            val summaryView = ViewFinder.findChildViewById<View>(R.id.summary_sheet, view) ?: return@lookup
            val summaryContainer = summaryView as ConstraintLayout
            var missingSummaryId = R.id.summary_cover
            run summaryLookup@{
                val coverImage = ViewFinder.findChildViewById(R.id.summary_cover, summaryView) as ImageView? ?: return@summaryLookup
                missingSummaryId = R.id.summary_pages
                val pageThumbnails = ViewFinder.findChildViewById(R.id.summary_pages, summaryView) as RecyclerView? ?: return@summaryLookup
                missingSummaryId = R.id.summary_articles
                val articlesList = ViewFinder.findChildViewById(R.id.summary_articles, summaryView) as RecyclerView? ?: return@summaryLookup
                missingSummaryId = R.id.summary_empty_group
                val emptyGroup = ViewFinder.findChildViewById(R.id.summary_empty_group, summaryView) as Group? ?: return@summaryLookup
                missingSummaryId = R.id.summary_empty_image
                ViewFinder.findChildViewById(R.id.summary_empty_image, summaryView) as ImageView? ?: return@summaryLookup
                missingSummaryId = R.id.summary_empty_text
                ViewFinder.findChildViewById(R.id.summary_empty_text, summaryView) as TextView? ?: return@summaryLookup
                // The sheet container is passed twice: as the binding root and as sheetContainer.
                val summarySheet = ReaderBottomBarBinding(
                    summaryContainer,
                    summaryContainer,
                    coverImage,
                    pageThumbnails,
                    articlesList,
                    emptyGroup
                )
                missingId = R.id.content_container
                // Inside the summary block, but on failure it leaves the outer lookup, so the
                // error names missingId and not missingSummaryId.
                ViewFinder.findChildViewById(R.id.content_container, view) as ConstraintLayout? ?: return@lookup
                missingId = R.id.toolbar
                val toolbarView = ViewFinder.findChildViewById<View>(R.id.toolbar, view) ?: return@lookup
                val toolbar = OrToolbarBinding.bind(toolbarView)
                missingId = R.id.pages_recycler_view
                val pagesRecyclerView = ViewFinder.findChildViewById(R.id.pages_recycler_view, view) as RecyclerView? ?: return@lookup
                missingId = R.id.print_button
                val printButton = ViewFinder.findChildViewById(R.id.print_button, view) as FloatingActionButton? ?: return@lookup
                val root = view as FrameLayout
                val b = ArticleSheetBinding(
                    root,
                    gestureView,
                    miniSummaryButton,
                    miniSummaryIcon,
                    bottomLabel,
                    transitionImage,
                    fallbackView,
                    summarySheet,
                    toolbar,
                    pagesRecyclerView,
                    printButton
                )
                binding = b
                // configure bottom sheet wrapper using binding's bottom sheet
                val behavior = BottomSheetBehavior.from(summaryContainer)
                bottomSheetWrapper = BottomSheetTouchListener(behavior)
                bottomSheetBehavior = behavior
                // Until the first insets arrive: no inset, and the button's own margins as its base.
                b.miniSummaryButton.addMargins()
                b.miniSummaryButton.setTag(R.id.tag_bottom_inset_cached, 0)
                b.summarySheet.sheetContainer.setTag(R.id.tag_compensation_cached, 0)
                // On each inset pass, views at the screen edges get margins or padding for the
                // insets. The peek height becomes the peek dimension plus the bottom inset, e.g.
                // 150 + 48 = 198 px. The bottom and top insets are cached in tags for
                // setMiniSummaryVisible and onSlide.
                root.setOnApplyWindowInsets { insets ->

                    b.toolbar.root.addPaddingOrDefault(top = insets.top)
                    b.toolbar.closeButton.addMargins(left = insets.left)
                    b.toolbar.summaryButton.addMargins(right = insets.right)
                    b.bottomLabel.addMargins(bottom = insets.bottom)
                    b.printButton.addMargins(right = insets.right, bottom = insets.bottom)

                    bottomSheetBehavior?.let { sheet ->
                        val collapsedBottomInset = insets.bottom
                        val collapsed = (context?.resources?.getDimensionPixelSize(R.dimen.peek_height) ?: 0) + collapsedBottomInset
                        sheet.peekHeight = collapsed
                    }
                    b.summarySheet.pageThumbnails.addPaddingOrDefault(left = insets.left, right = insets.right)
                    b.summarySheet.articlesList.addMargins(left = insets.left, right = insets.right)
                    b.summarySheet.articlesList.addPaddingOrDefault(bottom = insets.bottom)
                    b.miniSummaryButton.setTag(R.id.tag_bottom_inset_cached, insets.bottom)
                    b.miniSummaryButton.addMargins(bottom = insets.bottom)
                    b.summarySheet.sheetContainer.setTag(R.id.tag_compensation_cached, insets.top)
                }
                return root
            }
            throw NullPointerException("Missing required view with ID: " + summaryView.resources.getResourceName(missingSummaryId))
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Tells an audio-capable host about the display mode, then takes one of two start paths. With
     * an imageUrl, Glide loads the bitmap at the image view's current size and
     * PageBitmapLoadedHandler receives it; setupViews is not called on this path. Otherwise it
     * locks landscape if required, starts the postponed transition and calls setupViews directly.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().let {
            if (it is ORAudioPlayerInteractor) it.updateAudioPlayerDisplayMode(true)
        }
        binding?.let { b ->
            if (!imageUrl.isNullOrEmpty()) {
                val imageView = b.transitionImage
                val params = imageView.layoutParams as ConstraintLayout.LayoutParams
                params.dimensionRatio = imageAspectRatio.toString()
                imageView.layoutParams = params
                imageView.transitionName = "oneReaderImageTransition"
                Glide.with(requireActivity().baseContext)
                    .asBitmap()
                    .load(imageUrl)
                    .override(imageView.width, imageView.height)
                    .listener(ImageLoadListenerHolder(PageBitmapLoadedHandler(this, imageView)))
                    .submit()
            } else {
                // Landscape is forced only on the path without a transition image.
                if (readerSession?.readerSettings?.isLandscapeOnly == true) {
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
                activity?.startPostponedEnterTransition()
                setupViews()
            }
            // Added on both paths, whenever the binding exists.
            activity?.window?.sharedElementEnterTransition?.addListener(ReaderTransitionListener(this))
        }
        // Runs after setupViews on the direct path, so the fallback view shows its progress bar
        // while the product loads.
        showLoading()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val rotated = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE

        // Scrolls the thumbnail strip to the index the adapter reports for a null page, or 0 when
        // there is no adapter.
        binding?.summarySheet?.let { pagerBinding ->
            pagerBinding.pageThumbnails.smoothScrollToPosition(
                getDoublePageAdapter()?.indexOfPage(null) ?: 0
            )
        }
        bottomSheetBehavior?.let { sheet ->
            if (sheet.state == BottomSheetBehavior.STATE_HALF_EXPANDED && !requireContext().isTablet && rotated) {
                    Handler(Looper.getMainLooper()).postDelayed(SheetRunnable(this, 1), 300L)
            }
        }
        readerViewModel?.onConfigurationChanged(newConfig)

    }

    /**
     * Call only once the binding exists; everything is skipped otherwise. The order is: pages
     * list, toolbar and print button, touch listeners, thumbnail and article lists, then product
     * loading, the initial mini summary state and finally the product and article observers.
     */
    fun setupViews() {
        binding?.let { view ->

            view.pagesRecyclerView.let { rv ->
                rv.reduceDragSensitivityOnce()
                viewPool.attachToRecyclerView(rv)
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                scrollListener = PageScrollListener(this)
                // Keeps no off-screen page views in the cache, so a page scrolled back into view
                // is bound again by the adapter.
                rv.setItemViewCacheSize(0)
                rv.layoutManager = layoutManager
                rv.adapter = pagesAdapterLazy.value
                rv.addOnScrollListener(scrollListener)
            }
        }

        binding?.let { view ->
            view.toolbar.let { toolbar ->
                //dispatch click events to fragment
                toolbar.closeButton.setOnClickListener(ArticleClickListener(this, 0))
                toolbar.summaryButton.setOnClickListener(PrimaryClickDispatcher(this, 1))
            }

            view.miniSummaryButton.setOnClickListener(SecondaryClickDispatcher(this, 1))

            view.printButton.let {
                // Hidden first. A click listener and a render-state observer are added only when
                // the session enables printing.
                it.hide()
                if (
                    readerViewModel?.session?.readerSettings?.isPrintEnabled == true
                ) {
                    it.setOnClickListener(ActionClickListener(this, 2))
                    readerViewModel?.renderState?.observe(
                        viewLifecycleOwner,
                        Observer(PrintStateHandler(this))
                    )
                }
            }
        }

        binding?.let { view ->
            view.toolbar.root.setOnTouchListener(HideOnTouchListener(this))
            view.summarySheet.articlesList.setOnTouchListener(ForwardTouchListener(this))
        }


        binding?.let { view ->
            val manager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            centerLayoutManager = manager
            view.summarySheet.pageThumbnails.let { doubleRv ->
                doubleRv.layoutManager = manager
                doubleRv.itemAnimator = null
                doubleRv.adapter = getDoublePageAdapter()
                // The fragment itself is handed to the thumbnail adapter as its bitmapCache.
                getDoublePageAdapter()?.bitmapCache = this
            }
            view.summarySheet.articlesList.let { articlesRv ->
                articlesRv.layoutManager = articlesLayoutManager
                articlesRv.adapter = articlesAdapterLazy.value
            }

        }

        binding?.let{
            it.summarySheet.sheetContainer.setOnClickListener { ToggleControlsFunction(this)() }
            it.gestureView.setOnTouchListener(ShowControlsOnTouchListener(this))
            it.summarySheet.root.setOnTouchListener(SearchFocusTouchListener(this, 1))
        }

        // begin the product loading process
        readerViewModel?.loadProduct()

        // Set summary visibility based on flag
        setMiniSummaryVisible(!miniSummaryShown)

        // Both observers use viewLifecycleOwner, so they stop when the view is destroyed.
        readerViewModel?.productState?.observe(viewLifecycleOwner, Observer(ReaderStateObserver(this)))

        readerViewModel?.articlesState?.let {
            it.distinctUntilChanged().observe(viewLifecycleOwner, Observer(ArticleStateHandler(this)))
        }

    }

    fun getDoublePageAdapter(): ReaderPageAdapter? = doublePageAdapterLazy.value

    /**
     * The view model maps the page number to a pager position; the list jumps there without
     * animation, and the same position is then reported back with the rotated flag.
     */
    fun scrollToPage(pageNumber: Int, rotated: Boolean) {
        val pagerBinding = binding ?: return
        readerViewModel?.updatePageNumber(pageNumber)
        val targetItem = readerViewModel?.getPagerPosition() ?: 0
        pagerBinding.pagesRecyclerView.scrollToPosition(targetItem)
        readerViewModel?.let { vm ->
            vm.onPagerPositionChanged(vm.getPagerPosition(), rotated)
        }
    }

    /**
     * Product errors hide the transition image, enable the mini summary state and show a fallback
     * message whose close action finishes the activity; messageStringRes must be non-null. Other
     * errors go into viewState, which onCreate observes; setValue must be called on the main
     * thread.
     */
    fun showError(error: ReaderError, listener: (() -> Unit)? = null) {
        binding?.let { view ->
            when (error) {
                is ReaderError.ProductError -> {
                    view.transitionImage.hide()
                    setMiniSummaryVisible(true)
                    view.fallbackView.showMessage(
                        getString(error.titleStringRes),
                        getString(error.messageStringRes!!),
                        error.drawableRes,
                        listener
                    ) { activity?.finish() }
                }
                else -> {
                    readerViewModel?.viewState?.setValue(error)
                }
            }
       }
    }

    /**
     * Each tap on a page toggles between mini summary mode and collapsed sheet mode.
     */
    private fun onPagesViewClicked() {
        setMiniSummaryVisible(!miniSummaryShown)
    }

    private fun onEnrichmentClicked(box: Box) {
        BoxClickHandler(this)(box)
    }

    private fun onZoomChanged(zoom: Float) {
        ZoomChangeHandler(this)(zoom)
    }

    /**
     * The first lambda reports the current page number as resumed and the second as paused, both
     * through the session's readerListener. Nothing is reported while there is no view model.
     */
    private val readerLifecycleObserver: ForegroundBackgroundLifecycleObserver by LifecycleDelegate.ForegroundBackground(
        {
            readerViewModel?.let { vm ->
                val pageNumber = vm.pageNumber
                readerSession?.readerListener?.onIssuePageResumed(pageNumber)
            }
        },
        {
            readerViewModel?.let { vm ->
                val pageNumber = vm.pageNumber
                readerSession?.readerListener?.onIssuePagePaused(pageNumber)
            }
        }
    )

    /**
     * True in mini summary mode (sheet hidden); false when the toolbar and collapsed sheet are
     * showing.
     */
    var miniSummaryShown: Boolean = false

    /**
     * Only does anything while the binding exists. In mini summary mode, when there are articles
     * and the sheet container is visible, the button's bottom margin animates to its base plus the
     * cached bottom inset (e.g. 16 + 48 = 64 px) and the icon fades in. Otherwise the margin
     * returns to its base and the icon fades out.
     */
    fun setMiniSummaryVisible(isVisible: Boolean) {
        val b = binding ?: return
        miniSummaryShown = isVisible

        b.toolbar.appBar.translateToTop(miniSummaryShown)
        binding?.let { view ->
            val icon = view.miniSummaryIcon
            val toolbar = view.summarySheet.sheetContainer
            val summaryButton = view.miniSummaryButton
            if (miniSummaryShown) { // Show mini summary
                if (readerViewModel?.hasArticles == true && toolbar.visibility == View.VISIBLE) {
                    val baseMargin = summaryButton.getTag(R.id.tag_param_margin_bottom) as Int
                    val cachedCompensation = summaryButton.getTag(R.id.tag_bottom_inset_cached) as Int
                    summaryButton.animateBottomMargin(cachedCompensation + baseMargin)

                    summaryButton.alpha = 1f

                    summaryButton.animateBackgroundTintChange(
                        R.color.white_text_color,
                        R.color.selector_white_color,
                        true
                    )
                    summaryButton.animateTextColorChange(
                        R.color.black_text_color,
                        R.color.selector_black_color,
                        true
                    )

                    icon.animateAlpha(1f)
                }
                // make sure bottom sheet is in hidden state
                bottomSheetBehavior?.isHideable = true
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
            } else {  // Show toolbar
                if (readerViewModel?.hasArticles == true) {
                    val baseMargin = summaryButton.getTag(R.id.tag_param_margin_bottom) as Int

                    summaryButton.animateBottomMargin(baseMargin)

                    summaryButton.animateBackgroundTintChange(
                        R.color.white_text_color,
                        R.color.selector_white_color,
                        false
                    )
                    summaryButton.animateTextColorChange(
                        R.color.black_text_color,
                        R.color.selector_black_color,
                        false
                    )
                    icon.animateAlpha(0f)
                }
                // Non-hideable again, so the sheet cannot be swiped away from collapsed while the
                // toolbar is showing.
                bottomSheetBehavior?.isHideable = false
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                toolbar.show()
            }
        }

        // A new Timer runs VisiblePageTask after 100 ms on the Timer's own thread, not on the main
        // thread.
        Timer().schedule(VisiblePageTask(this), 100L)
    }

    /**
     * Opens only when the sheet is hidden. The host must be a OneReaderActivity, otherwise it
     * throws. The article opens unless the session's listener returns false (null counts as open),
     * and FixedArticlesFragment is added on top with a back stack entry. The pending fields are
     * cleared whether or not the article opened.
     */
    fun onArticleClicked(article: IArticle) {
        val behavior = bottomSheetBehavior
        if (behavior != null && behavior.state == BottomSheetBehavior.STATE_HIDDEN) {
            if (activity !is OneReaderActivity) {
                throw Exception("Parent Activity should Be OneReaderActivity")
            }
            val readerActivity = activity as OneReaderActivity
            readerActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            if (readerActivity.readerSession?.readerListener?.shouldOpenArticle(readerActivity, article) != false) {
                val fragmentManager = readerActivity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                transaction.setCustomAnimations(
                    R.anim.slide_up,
                    0,
                    0,
                    R.anim.slide_down
                )
                val fragment = FixedArticlesFragment()
                fragment.article = article
                transaction.add(R.id.oneReaderContainer, fragment, FixedArticlesFragment::class.java.name)
                transaction.addToBackStack(FixedArticlesFragment::class.java.name)
                transaction.commit()
            }
            pendingArticle = null
            articlePending = false
        } else {
            setMiniSummaryVisible(!miniSummaryShown)
            pendingArticle = article
            articlePending = true
        }
    }

    /**
     * Shows the fallback view in its loading form: pop-in content hidden, progress bar shown.
     */
    fun showLoading() {
        val currentBinding = binding ?: return
        val progress = currentBinding.fallbackView
        progress.show()
        progress.binding.popInView.hide()
        progress.binding.progressBar.show()
    }

    /**
     * Shows the button only when all four hold: printing enabled, not suppressed, sheet collapsed,
     * and render state equal to RenderLoading. Any one failing fades it out instantly and sets
     * GONE.
     */
    fun updatePrintButton() {
        val printEnabled = readerViewModel?.session?.readerSettings?.isPrintEnabled ?: false
        val renderState = readerViewModel?.renderState?.value as ReaderViewModel.RenderState?
        val showButton = renderState == ReaderViewModel.RenderState.RenderLoading
        val isSheetCollapsed = bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED

        if (printEnabled && !printFabSuppressed && isSheetCollapsed && showButton) {
            binding?.printButton?.animateAlpha(1f)
            binding?.printButton?.visibility = View.VISIBLE
        } else {
            binding?.printButton?.animateAlpha(0f, 0L)
            binding?.printButton?.visibility = View.GONE
        }
    }
}
