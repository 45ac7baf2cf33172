/*
 * Shows a bottom-sheet summary of a product's articles, with a horizontal rubric strip and a
 * vertical article list. onCreate restores the saved list position, looks up the sibling reader
 * fragments by tag, and builds the view model only when both the session and its assets exist.
 * onCreateView inflates the sheet, collects its required views into a SheetBinding and pads them
 * for window insets. onViewCreated then plays the entry animation, requests the product, wires
 * search only when the session has a search provider, and attaches the adapters and LiveData
 * observers. Helper listeners, observers and actions read and write the fragment's public fields,
 * such as currentArticlePosition, selectedArticle, exiting and isShowing, to share state with it.
 */
package summary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.R
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.product.PageDirection
import com.evdarix.onereader.data.product.Product
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.feature.base.view.layout.CenterLayoutManager
import com.evdarix.onereader.feature.summary.view.SummarySearchEmptyView
import com.evdarix.onereader.utils.animateEnterAlpha
import com.evdarix.onereader.utils.animateExitAlpha
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import com.evdarix.onereader.utils.translateFromLeftToRight
import com.evdarix.onereader.utils.translateFromRightToLeft
import articleconfig.ArticleItemConfig
import adapters.RubricAdapter
import app.article.view2.FixedArticlesFragment
import assets.AssetsRepository
import reader.SessionActivityFragment
import app.ui.binding.SheetBinding
import views.ViewFinder
import reader.viewmodel.ArticleCallbacks
import app.view.addMargins
import app.view.addPaddingOrDefault
import app.view.setOnApplyWindowInsets
import items.ArticlePlaceholderItem
import items.RubricPlaceholderItem
import contexts.sharedPreferences
import reader.ui.ReaderFragment
import app.theme.getModeTintList
import app.summary2.BookmarkListener
import app.summary2.ProductDownloadedCallback
import app.summary2.ProductErrorCallback
import app.summary2.SummaryViewModel
import app.summary2.SummaryViewModelFactory

class ArticleSummaryFragment : SessionActivityFragment() {

    /**
     * First visible row of the article list. ScrollPositionListener updates it when scrolling
     * stops, it is saved in the instance state, and selectPosition resets it to 0 while
     * pendingReset is set.
     */
    var currentArticlePosition = 0
    var viewModel: SummaryViewModel? = null
    var binding: SheetBinding? = null
    var assets: AssetsRepository? = null
    var product: Product? = null

    /**
     * This stays true until DismissAndScrollAction clears it, and animateDismiss returns it so the
     * back-key handler can tell whether the sheet was still open.
     */
    var isShowing = true

    var articleFragment: FixedArticlesFragment? = null
    var fallbackHost: ReaderFragment? = null

    /**
     * While true, animateDismiss starts no second exit animation. DismissAndScrollAction clears it
     * once the animation ends.
     */
    var exiting = false
    /**
     * When set, the next selectPosition resets currentArticlePosition to 0 and clears this flag.
     */
    var pendingReset = false

    var selectedArticle: IArticle? = null
    val thumbnailAdapter by lazy { RubricAdapter() }
    /**
     * The layout is reversed for right-to-left products. Because the value is lazy, product is
     * read only on first access: if it is still null then, the strip stays left-to-right for the
     * fragment's lifetime.
     */
    val thumbnailLayoutManager: CenterLayoutManager by lazy {
        CenterLayoutManager(
            requireContext(), LinearLayoutManager.HORIZONTAL,
            product?.direction == PageDirection.RIGHT_TO_LEFT
        )
    }
    val articleAdapter by lazy { ArticleItemConfig() }
    val itemAnimator by lazy { DefaultItemAnimator() }
    /**
     * These lazies call requireContext, so they must first be touched while the fragment is
     * attached.
     */
    val layoutManager by lazy { LinearLayoutManager(requireContext()) }


    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The position is taken only when the key was saved; otherwise it keeps its default of 0.
        savedInstanceState?.let {
            if (it.containsKey(CURRENT_ARTICLES_POSITION))
                currentArticlePosition = it.getInt(CURRENT_ARTICLES_POSITION)
        }
        val preferences = requireContext().sharedPreferences

        // Assets are null when there is no session, and in that case no view model is built below.
        assets = sessionLazy.value?.assetsRepository

        // Both hosts are looked up in the parent manager by class-name tag and are null when
        // absent. A non-null articleFragment makes summaryOpened true, and DismissAndScrollAction
        // prefers it over fallbackHost.
        articleFragment =
            parentFragmentManager.findFragmentByTag(FixedArticlesFragment::class.java.name) as FixedArticlesFragment?
        fallbackHost =
            parentFragmentManager.findFragmentByTag(ReaderFragment::class.java.name) as ReaderFragment?

        sessionLazy.value?.let { session ->
            assets?.let { assets ->
                val viewModelFactory = SummaryViewModelFactory(
                    readerSession = session,
                    assetsRepository = assets,
                    searchProvider = session.searchProvider,
                    preferences = preferences,
                    summaryOpened = articleFragment != null,
                    allLabel = requireContext().getString(R.string.summary_no_result)
                )
                // The provider is scoped to this fragment, so an existing SummaryViewModel is
                // reused and the factory is used only when none exists. Without a session or
                // assets, viewModel stays null and every later viewModel?. call does nothing.
                viewModel = ViewModelProvider(this, viewModelFactory)[SummaryViewModel::class.java]
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root must be a FrameLayout, because it is cast to one further down; inflating with
        // attachToRoot false leaves attaching to the dialog.
        val view = inflater.inflate(R.layout.fragment_bottom_sheet, container, false)

        // Error for a view of the layout that could not be found
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        // Each required view is looked up by ID. A missing one throws a NullPointerException whose
        // message names the resource, so a broken layout fails here rather than later.
        val bottomSheetView = ViewFinder.findChildViewById<View>(R.id.bottom_sheet, view)
            ?: throw missingView(R.id.bottom_sheet)
        val recyclerView = ViewFinder.findChildViewById<View>(R.id.rv_articles, view) as RecyclerView?
            ?: throw missingView(R.id.rv_articles)
        val emptyState = ViewFinder.findChildViewById<View>(R.id.empty_search, view) as SummarySearchEmptyView?
            ?: throw missingView(R.id.empty_search)
        val thumbnailRecycler = ViewFinder.findChildViewById<View>(R.id.rv_thumbnail, view) as RecyclerView?
            ?: throw missingView(R.id.rv_thumbnail)
        val statesLayout = ViewFinder.findChildViewById<View>(R.id.frame_root, view) as ConstraintLayout?
            ?: throw missingView(R.id.frame_root)
        val toolbarView = ViewFinder.findChildViewById<View>(R.id.top_bar, view)
            ?: throw missingView(R.id.top_bar)
        val orToolbarBinding = OrToolbarBinding.bind(toolbarView)
        val summaryToolbar = ViewFinder.findChildViewById<View>(R.id.summary_toolbar, view)
            ?: throw missingView(R.id.summary_toolbar)

        val rootLayout = view as FrameLayout
        val sheetBinding = SheetBinding(
            rootLayout,
            bottomSheetView,
            recyclerView,
            emptyState,
            thumbnailRecycler,
            statesLayout,
            orToolbarBinding,
            summaryToolbar
        )
        binding = sheetBinding

        // The toolbar is padded below the top inset and its side buttons get side-inset margins.
        // Both lists are padded at the sides, and the article list also at the bottom, so its last
        // rows clear the navigation bar.
        rootLayout.setOnApplyWindowInsets { insets ->
            sheetBinding.toolbar.apply {
                root.addPaddingOrDefault(top = insets.top)
                closeButton.addMargins(left = insets.left)
                summaryButton.addMargins(right = insets.right)
            }
            sheetBinding.thumbnailRecycler.addPaddingOrDefault(left = insets.left, right = insets.right)
            sheetBinding.articlesRecycler.addPaddingOrDefault(
                left = insets.left,
                right = insets.right,
                bottom = insets.bottom
            )
        }
        return rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The reader's view model is told an article is open again. Clearing binding then makes
        // refreshAdapters, showSearchView, hideResults and animateDismiss do nothing until a new
        // view exists.
        articleFragment?.viewModel?.notifyArticleOpened()
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(CURRENT_ARTICLES_POSITION, currentArticlePosition)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The content slides in from the right while the summary toolbar fades in; animateDismiss
        // plays the reverse of both.
        binding?.let {
            it.contentView.translateFromRightToLeft()
            it.summaryToolbar.animateEnterAlpha()
        }

        // The product is fetched through the session's repository; both callbacks receive the view
        // model, which carries the result to the observers set up below.
        viewModel?.let { viewModel ->
            viewModel.readerSession.productRepository.getProduct(
                onSuccessListener = ProductDownloadedCallback(viewModel),
                onErrorListener = ProductErrorCallback(viewModel)
            )
        }

        binding?.also { binding ->
            val readerListener = sessionLazy.value?.searchProvider
            // Without a search provider only the search button is hidden. With one, the summary
            // button is hidden and the whole search UI is wired to the view model.
            if (readerListener == null) {
                binding.toolbar.searchButton.hide()
            } else {
                binding.toolbar.summaryButton.hide()

                // With no view model, AUTO is used for both the empty view and the search view.
                val displayMode = viewModel?.displayMode ?: DisplayMode.AUTO
                binding.searchEmptyView.displayMode = displayMode
                binding.toolbar.searchView.setDisplayMode(displayMode)

                viewModel?.searchState?.observe(
                    viewLifecycleOwner,
                    Observer(SummaryStateObserver(this))
                )
                // A search already in progress, for example after recreation, has its text put
                // back into the search view.
                viewModel?.searchState?.value?.let { itText ->
                    binding.toolbar.searchView.setSearchedText(itText.text)
                }

                binding.toolbar.searchView.bindListeners()
                binding.toolbar.searchView.setOnSummarySearchListener(SummarySearchCallback(this))
                val toolbarBinding = binding.toolbar
                toolbarBinding.searchButton.show()
                toolbarBinding.searchButton.imageTintList =
                    displayMode.getModeTintList(requireContext())
                // The search button opens the search with an empty text.
                toolbarBinding.searchButton.setOnClickListener {
                    viewModel?.actions?.dispatch(SummaryViewModel.Action.SearchTextChanged(""))
                }
                binding.searchEmptyView.onRetry = RetryLoadAction(this)
            }
        }

        binding?.also {
            it.toolbar.closeButton.setOnClickListener { animateDismiss() }
            it.summaryToolbar.setOnClickListener { animateDismiss() }
        }

        binding?.also { binding ->
            binding.articlesRecycler.apply {
                // The this@ qualifier is needed because inside apply the bare names would resolve
                // to the RecyclerView's own layoutManager and itemAnimator properties.
                layoutManager = this@ArticleSummaryFragment.layoutManager
                itemAnimator = this@ArticleSummaryFragment.itemAnimator

                adapter = articleAdapter
                addOnScrollListener(ScrollPositionListener(this@ArticleSummaryFragment))
                setOnTouchListener(SearchFocusTouchListener(binding, 0))
            }
            binding.thumbnailRecycler.apply {
                layoutManager = thumbnailLayoutManager
                adapter = thumbnailAdapter
            }
        }

        // distinctUntilChanged passes on only values unequal to the previous one, so re-emitting
        // the same articles or product does not rebuild the lists or toolbar.
        viewModel?.articlesState?.distinctUntilChanged()
            ?.observe(viewLifecycleOwner, Observer(RubricsObserver(this)))
        viewModel?.productState?.distinctUntilChanged()?.observe(
            viewLifecycleOwner,
            Observer(ToolbarProductObserver(this))
        )
        // The filtered articles are observed only when no search state exists at this point;
        // otherwise the list is driven by the search observer.
        if (viewModel?.searchState?.value == null) {
            viewModel?.filteredArticles?.observe(
                viewLifecycleOwner,
                Observer(ArticleCallbacks(this, 1))
            )
        }

        // Back presses on the dialog go through BackKeyDialogListener instead of closing the sheet
        // at once.
        dialog?.setOnKeyListener(BackKeyDialogListener(this))
    }


    /**
     * Nothing happens when the view model or the session's reader listener is null.
     * BookmarkListener receives the view model and article for the reader listener to report back
     * to.
     */
    fun notifyBookmarkClicked(article: IArticle) {
        viewModel?.let {
            it.readerSession.readerListener?.onArticleBookMarkClicked(
                article,
                false,
                BookmarkListener(it, article)
            )
        }
    }

    // Fills both lists with 31 placeholder rows
    fun refreshAdapters(isLoading: Boolean) {
        // With no view model, both adapters are given null instead of placeholders. Layout of each
        // recycler is suppressed before its list is replaced.
        val b = binding ?: return

        b.thumbnailRecycler.suppressLayout(true)
        thumbnailAdapter.submitList(
            viewModel?.let { viewModel ->
                (0..30).map {
                    RubricPlaceholderItem(isLoading).apply { displayMode = viewModel.displayMode }
                }
            }
        )

        b.articlesRecycler.suppressLayout(true)
        articleAdapter.submitList(
            viewModel?.let { viewModel ->
                (0..30).map {
                    ArticlePlaceholderItem(isLoading).apply { displayMode = viewModel.displayMode }
                }
            }
        )
    }

    fun showSearchView() {
        val binding = binding ?: return
        binding.toolbar.searchView.visibility = View.VISIBLE
    }

    /**
     * Dropping the item animator means later list changes are applied without animation.
     */
    fun hideResults() {
        binding?.let {
            it.thumbnailRecycler.visibility = View.GONE
            it.articlesRecycler.visibility = View.GONE
            it.articlesRecycler.itemAnimator = null
        }
    }

    /**
     * Only the first call per dismissal starts the slide-out; DismissAndScrollAction runs when it
     * ends. For example, a second back press during the animation finds exiting true, starts
     * nothing and returns true. With no binding, nothing is animated and exiting stays false.
     */
    fun animateDismiss(): Boolean {
        if (isShowing && !exiting) {
            binding?.let { binding ->
                exiting = true
                binding.contentView.translateFromLeftToRight(
                    DismissAndScrollAction(this)
                )
                binding.summaryToolbar.animateExitAlpha()
            }
        }
        return isShowing
    }

    /**
     * The view model's rubric filter is applied first, then the selection marker moves. For
     * example, with currentIndex 2 and position 5, item 2 is deselected, item 5 is selected and
     * scrolled to the start, and currentIndex becomes 5. Both indexes must hold
     * RubricAdapter.SelectableItem entries, because the casts throw otherwise.
     */
    fun selectPosition(position: Int) {
        if (pendingReset) {
            currentArticlePosition = 0
            pendingReset = false
        }
        viewModel?.let {
            it.selectedRubric = position
            it.applyRubricFilter()
        }
        val adapter = thumbnailAdapter
        (adapter.getItem(adapter.currentIndex) as RubricAdapter.SelectableItem).isSelected = false
        adapter.notifyItemChanged(adapter.currentIndex)
        (adapter.getItem(position) as RubricAdapter.SelectableItem).isSelected = true
        adapter.notifyItemChanged(position)
        adapter.currentIndex = position
        thumbnailLayoutManager.scrollToPositionWithOffset(position, 0)
    }

    companion object {
        /**
         * This is the bundle key under which currentArticlePosition is saved and restored.
         */
        const val CURRENT_ARTICLES_POSITION = "currentArticlesPosition"
    }
}
