/*
 * Shows one article as a scrolling list. onCreateView inflates and binds the layout, and
 * initWithArticle builds the header, caption and content item models into the ArticleViewModel and
 * publishes them through itemsLiveData. onViewCreated hands that list to an ArticleListBinder.
 * Display-mode and text-size changes rewrite every stored item, fire each item's alertModelUpdated
 * callback and republish the list. Image clicks, issue clicks and scroll offsets go back to the
 * host through the optional ReaderActions. initWithArticle has to run after onCreateView, because
 * it returns early while binding is null.
 */
package com.evdarix.onereader.feature.article

import views.ViewFinder
import app.article.view2.ArticleListBinder
import adapter.ArticleAdapter
import android.app.ActivityOptions
import android.content.Intent
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RecyclerLayoutBinding
import com.evdarix.onereader.R
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.article.ArticleImageType
import com.evdarix.onereader.data.article.ArticleNative
import com.evdarix.onereader.feature.article.model.ArticleNativeHeaderModel
import com.evdarix.onereader.feature.article.model.ArticleNativeTextModel
import com.evdarix.onereader.feature.image.ZoomableImageFullScreenActivity
import feature.article.viewmodel.ArticleViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class ArticleFragment : Fragment() {

    /**
     * Set only in onCreateView, once both required child views are found; the methods that need it
     * return early or fall back when it is null.
     */
    private var binding: RecyclerLayoutBinding? = null
    internal val adapter by lazy { ArticleAdapter() }
    /**
     * Assigned in initWithArticle; the issue-click branch reads it, so those clicks rely on
     * initWithArticle having run.
     */
    private lateinit var article: ArticleNative
    /**
     * Every call goes through a safe call, so while this is null the events are simply dropped.
     */
    private var readerActions: ReaderActions? = null

    private val viewModel by viewModels<ArticleViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container (false), so the fragment manager can add the
        // returned root itself.
        val root = inflater.inflate(R.layout.ores_feature_reader_fragment_recycler, container, false)
        // Both views are required by the layout
        var missingId = 2131427547
        if (ViewFinder.findChildViewById<ConstraintLayout>(2131427547, root) != null) {
            missingId = 2131427552
            val recyclerView = ViewFinder.findChildViewById<RecyclerView>(2131427552, root)
            if (recyclerView != null) {
                val layout = root as ConstraintLayout
                binding = RecyclerLayoutBinding(layout, recyclerView)
                return layout
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed,
        // not when the fragment is.
        viewModel.navViewsVisibility.observe(viewLifecycleOwner) { visible ->
            toggleNavViewsVisibility(visible)
        }
        viewModel.itemsLiveData.observe(viewLifecycleOwner, ArticleListBinder(this))
    }

    internal fun toggleNavViewsVisibility(visible: Boolean?) {
        // visible is nullable; null and false both hide the top bar, and only true shows it.
        if (visible == true) {
            readerActions?.showTopBar()
        } else {
            readerActions?.hideTopBar()
        }
    }

    internal fun onArticleViewClickListener(view: View, data: Any?) {
        when (view.id) {
            // Image views open the zoomable full-screen viewer
            2131427480, 2131428624 -> {
                // For these IDs, data must be the image URL as a String; either cast throws if the
                // clicked view or payload has another type.
                val activity = requireActivity()
                val imageView = view as ImageView
                val imageUrl = data as String
                imageView.transitionName = "zoomableImageTransition"
                val options = ActivityOptions.makeSceneTransitionAnimation(
                    activity,
                    imageView,
                    "oneReaderImageTransition"
                )
                val intent = Intent(activity, ZoomableImageFullScreenActivity::class.java)
                // The full-screen viewer receives the URL as an intent extra, and the
                // scene-transition bundle animates the tapped image into it.
                intent.putExtra("oneReaderImageUrl", imageUrl)
                activity.startActivity(intent, options.toBundle())
            }
            // These views open the article's issue
            2131428564, 2131428526, 2131428201 -> {
                readerActions?.onOpenIssueClicked(article)
            }
        }
    }

    interface ReaderActions {

        fun showTopBar()
        fun hideTopBar()
        fun scrolling(offset: Float)
        fun onOpenIssueClicked(article: ArticleNative)
    }

    /**
     * Display mode and text size are applied first to any items already stored, then the list is
     * rebuilt and each new item gets the same values, so old and new items agree.
     */
    fun initWithArticle(
        article: ArticleNative,
        isFaceCropEnabled: Boolean,
        isArticleTextSelectable: Boolean,
        displayMode: DisplayMode,
        textSizeMultiplier: Float,
        readerActions: ReaderActions? = null
    ) {
        val binding = binding ?: return
        this.readerActions = readerActions
        this.article = article

        updateDisplayMode(displayMode)
        updateTextSize(textSizeMultiplier)

        val layoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = layoutManager

        viewModel.apply {
            this.isFaceCropEnabled = isFaceCropEnabled
            this.isArticleTextSelectable = isArticleTextSelectable
            this.currentArticle = article

            // The DEFAULT image may be absent; the caption item then gets an empty string.
            val imageContent = article.images[ArticleImageType.DEFAULT]?.content
            val headerModel = imageContent.let {
                val issue = article.issue

                ArticleNativeHeaderModel(
                    type = ArticleAdapter.ItemType.FULL_HEIGHT_HEADER,
                    isFaceCropEnabled = this.isFaceCropEnabled,
                    rubric = article.rubric,
                    title = article.title,
                    subtitle = article.subtitle,
                    surTitle = article.surTitle,
                    author = article.author,
                    readingTime = article.readingTime,
                    image = it,
                    issueLogoUrl = issue?.logoUrl
                )
            }

            // An article with no contents still yields a header and a caption.
            val defaultItems = article.contents?.let { createContentItems(it) } ?: listOf()
            // Inserting at index 0 twice puts the header first and the caption second; for three
            // content items the list becomes [header, caption, c1, c2, c3].
            items = defaultItems.toMutableList().apply {
                add(0, ArticleNativeTextModel(imageContent?.caption ?: "", viewModel.isArticleTextSelectable, ArticleAdapter.ItemType.CAPTION))
                add(0, headerModel)
            }

            items.forEach {
                it.displayMode = displayMode
                it.textSizeMultiplier = textSizeMultiplier.toDouble()
                it.alertModelUpdated?.invoke()
            }

            itemsLiveData.value = items
        }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The host gets the absolute vertical offset of the list, not the per-event dy.
                readerActions?.scrolling(recyclerView.computeVerticalScrollOffset().toFloat())
            }
        })
    }

    /**
     * Returns 0 while no view is bound.
     */
    fun getCurrentScrollOffset(): Float = binding?.recyclerView?.computeVerticalScrollOffset()?.toFloat() ?: 0f

    fun scrollToTop() {
        binding?.recyclerView?.scrollToPosition(0)
    }

    fun updateDisplayMode(displayMode: DisplayMode) {
        // Without a view this returns early, so the view model's display mode is left unchanged
        // too.
        val binding = binding ?: return

        viewModel.apply {
            this.displayMode = displayMode

            items.forEach {
                it.displayMode = displayMode
                it.alertModelUpdated?.invoke()
            }

            itemsLiveData.value = items
        }

        // Any mode other than LIGHT gets the black background.
        val backgroundColor =
            if (displayMode == DisplayMode.LIGHT) ContextCompat.getColor(requireContext(), R.color.ores_beige)
            else ContextCompat.getColor(requireContext(), R.color.ores_black)

        binding.recyclerView.setBackgroundColor(backgroundColor)
    }

    /**
     * Unlike updateDisplayMode, this does not need the view, so it updates and republishes the
     * view model's items even before onCreateView.
     */
    fun updateTextSize(textSize: Float) {
        viewModel.apply {
            textSizeMultiplier = textSize

            items.forEach {
                it.textSizeMultiplier = textSize.toDouble()
                it.alertModelUpdated?.invoke()
            }
        }

        viewModel.itemsLiveData.value = viewModel.items
    }

    companion object
}
