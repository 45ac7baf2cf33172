/*
 * Shows a list of articles. It inflates the layout, checks that each required child view exists,
 * and wraps the kept ones in a binding that the base class reads through the overridden view
 * properties. Once the view exists, it applies window insets and builds the view model from the
 * reader session and article index. It then wires the setup helpers and observers. A page result
 * either shows the summary button or, on error, is pushed into the contents stream that the error
 * handler observes; no pages at all shows a fallback message. The binding lives from onCreateView
 * to onDestroyView, so every view accessor returns null outside that span.
 */
package app.article.view2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.RecyclerView
import app.ui.widget.setSummaryVisible
import app.view.addMargins
import app.view.addPaddingOrDefault
import app.view.setOnApplyWindowInsets
import assets.AssetsRepository
import app.ui.binding.ArticlesBinding
import com.evdarix.onereader.R
import contexts.sharedPreferences
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.databinding.OrArticlesPersonalizeButtonsBinding
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.feature.article.BaseArticleFragment
import com.evdarix.onereader.feature.base.view.OrFallbackView
import com.evdarix.onereader.utils.hide
import feature.article.viewmodel.ArticlesViewModel
import feature.article.viewmodel.ReaderViewModelFactory
import views.ViewFinder
import reader.ui.ReaderFragment

class ArticlesFragment : BaseArticleFragment() {

    /**
     * Set only when inflation finds every required view, and cleared in onDestroyView. The
     * overridden accessors below therefore give the base class null whenever no view exists.
     */
    var binding: ArticlesBinding? = null

    override val articlesRecycler: RecyclerView?
        get() = binding?.recycler

    override val articlesConstraintLayout: ConstraintLayout?
        get() = binding?.constraintLayout

    override val progressBar: ProgressBar?
        get() = binding?.progressBar

    override val toolbar: OrToolbarBinding?
        get() = binding?.toolbar
    override val fallbackView: OrFallbackView?
        get() = binding?.fallbackView

    /**
     * Passed to the view model factory. It only matters for a view model created for the first
     * time, because ViewModelProvider returns an instance the store already holds instead of
     * calling the factory again.
     */
    var articleIndex: Int = 0

    /**
     * Filled from the session in onViewCreated; it stays null when there is no reader session.
     */
    var assetsRepository: AssetsRepository? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val inflate = inflater.inflate(R.layout.or_articles, container, false)
        // Required children are looked up in turn; the first missing one is reported below
        var missingId = R.id.header_view
        val headerView = ViewFinder.findChildViewById<View>(R.id.header_view, inflate)
        if (headerView != null) {
            missingId = R.id.constraint_layout
            val constraintLayout = ViewFinder.findChildViewById<View>(R.id.constraint_layout, inflate) as ConstraintLayout?
            if (constraintLayout != null) {
                missingId = R.id.recycler
                val recycler = ViewFinder.findChildViewById<View>(R.id.recycler, inflate) as RecyclerView?
                if (recycler != null) {
                    missingId = R.id.fallback
                    val fallback = ViewFinder.findChildViewById<View>(R.id.fallback, inflate) as OrFallbackView?
                    if (fallback != null) {
                        missingId = R.id.or_articles_group
                        // The group, image and text view are only checked for presence; they are
                        // not kept in the binding.
                        if ((ViewFinder.findChildViewById<View>(R.id.or_articles_group, inflate) as Group?) != null) {
                            missingId = R.id.or_articles_image_view
                            if ((ViewFinder.findChildViewById<View>(R.id.or_articles_image_view, inflate) as ImageView?) != null) {
                                missingId = R.id.or_articles_text_view
                                if ((ViewFinder.findChildViewById<View>(R.id.or_articles_text_view, inflate) as TextView?) != null) {
                                    missingId = R.id.bar
                                    val bar = ViewFinder.findChildViewById<View>(R.id.bar, inflate) as ProgressBar?
                                    if (bar != null) {
                                        missingId = R.id.toolbar_view
                                        val toolbarView = ViewFinder.findChildViewById<View>(R.id.toolbar_view, inflate)
                                        if (toolbarView != null) {
                                            val toolbarBinding = OrToolbarBinding.bind(toolbarView)
                                            // The inflated root must be a ConstraintLayout, or
                                            // this cast throws.
                                            val root = inflate as ConstraintLayout
                                            binding = ArticlesBinding(
                                                root,
                                                headerView,
                                                constraintLayout,
                                                recycler,
                                                fallback,
                                                bar,
                                                toolbarBinding,
                                            )
                                            // The personalize buttons are bound from the same root
                                            // so the inset handler in onViewCreated can pad them.
                                            personalizeBinding = OrArticlesPersonalizeButtonsBinding.bind(root)
                                            return root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup, when missingId holds the ID that was not found. For
        // example, a missing recycler reports the resource name of R.id.recycler.
        val resourceName = inflate.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Each inset edge goes to the views on that edge: the top to the toolbar, left and right
        // to the close button, summary button and list, and left, right and bottom to the
        // personalize bottom buttons.
        view.setOnApplyWindowInsets { insets ->
            toolbar?.root?.addPaddingOrDefault(top = insets.top)
            toolbar?.closeButton?.addMargins(left = insets.left)
            toolbar?.summaryButton?.addMargins(right = insets.right)
            articlesRecycler?.addMargins(left = insets.left, right = insets.right)
            personalizeBinding?.personalizeBottomButtons?.addPaddingOrDefault(
                left = insets.left,
                right = insets.right,
                bottom = insets.bottom,
            )
        }

        val preferences = requireContext().sharedPreferences
        // Without a session nothing below runs, so no view model, observers, toolbar setup or
        // assets repository is set.
        val session: ReaderSession = readerSession ?: return

        viewModel = ReaderViewModelFactory(session, articleIndex, preferences)
            .let { factory ->
                ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)[ArticlesViewModel::class.java]
            }

        viewModel?.updateOrientation(configuration = requireContext().resources.configuration)

        // Non-null contents go to a new ArticleErrorHandler, including Error results that
        // onPagesLoaded writes into this stream.
        viewModel?.contentsLiveData?.observe(viewLifecycleOwner) { contents ->
            contents?.let {
                ArticleErrorHandler(this)(it)
            }
        }

        assetsRepository = session.assetsRepository

        val readerFragment = parentFragmentManager
            .findFragmentByTag(ReaderFragment::class.java.name) as ReaderFragment?

        setupArticlesRecycler()
        bindButtonListeners()
        setupToolbar()

        observeReaderState()

        // distinctUntilChanged drops a value equal to the previous one, so the toolbar or fallback
        // is not redone for it. A null value means there are no pages and shows the fallback
        // message.
        viewModel?.pagesLiveData?.distinctUntilChanged()?.observe(viewLifecycleOwner) { pages ->
            if (pages != null) {
                onPagesLoaded(pages)
            } else {
                showArticleErrorMessage()
            }
        }

        // Only non-null item lists reach the list observer, and a new ArticleListObserver is built
        // for each change.
        viewModel?.itemsLiveData?.distinctUntilChanged()?.observe(viewLifecycleOwner) { items ->
            items?.let(ArticleListObserver(this))
        }

        viewModel?.release()
    }

    /** Loaded pages show the summary button as the settings allow; an error goes to the error handler. */
    private fun onPagesLoaded(pages: ArticlesViewModel.Result) {
        // Writing an Error into contentsLiveData fires the contents observer set up in
        // onViewCreated, which hands it to ArticleErrorHandler. Success shows the summary button
        // only when isSummaryEnabled is true.
        when (pages) {
            is ArticlesViewModel.Result.Success ->
                toolbar?.setSummaryVisible(readerSession?.readerSettings?.isSummaryEnabled == true, true)
            is ArticlesViewModel.Result.Error -> viewModel?.contentsLiveData?.value = pages
        }
    }

    /** No pages at all: the fallback view says the articles can't be shown. */
    private fun showArticleErrorMessage() {
        progressBar?.hide()
        fallbackView?.showMessage(null, getString(R.string.error_crashed_app_article_render_error), 0, null, null)
    }
}
