/*
 * Each element's type picks one of four page views, built in code without layouts. Binding then
 * pushes the element's reading settings and listeners into that view. A native page is itself a
 * RecyclerView with an ArticleAdapter, whose components receive the page's settings again on every
 * bind. Each bind stores a rebind callback in the element. Code that changes an element's settings
 * calls alertModelUpdated to redraw the holder that last bound it.
 */
package com.evdarix.onereader.feature.article

import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.feature.article.model.ArticlesPageAdvertisementModel
import com.evdarix.onereader.feature.article.model.ArticlesPageNativeModel
import com.evdarix.onereader.feature.article.model.ArticlesPageWebModel

/**
 * The article pager's pages, one an article: a native article's elements in a vertical list, a web
 * article's page, a full-page advertisement image, or a spinner while the article loads.
 */
class AdvertElements : ListAdapter<AdvertElements.AdvertElement, AdvertElements.PageViewHolder>(PageDiff) {

    /**
     * The type decides which page view is built. The subclass decides what bind fills in, so a
     * plain element of type LOADING only shows its spinner.
     */
    open class AdvertElement(open val type: AdvertElementType) {
        /**
         * Null multipliers reach ArticleAdapter, which treats them as 1.0.
         */
        var textSizeMultiplier: Double? = null
        var lineSpacingMultiplier: Double? = null
        var displayMode: DisplayMode = DisplayMode.AUTO
        /** Set by the bound view holder: redraws the page after its settings change. */
        var alertModelUpdated: (() -> Unit)? = null
        /**
         * Native pages only: it hears false when the list scrolls down and true when it scrolls
         * up.
         */
        var navVisibleListener: ((Boolean) -> Unit)? = null
        var navToggleListener: ((Boolean) -> Unit)? = null
        var clickListener: ((View, Any?) -> Unit)? = null

        fun setNavVisible(listener: (Boolean) -> Unit) {
            navVisibleListener = listener
        }

        fun setOnToggleNavListener(listener: (Boolean) -> Unit) {
            navToggleListener = listener
        }

        fun setOnClickListener(listener: (View, Any?) -> Unit) {
            clickListener = listener
        }
    }

    /**
     * The ordinal is the view type. getItemViewType and onCreateViewHolder convert both ways
     * through it, so the order only has to be the same in both places.
     */
    enum class AdvertElementType {
        ADVERT,
        LOADING,
        NATIVE,
        WEB,
    }

    class PageViewHolder(val page: View) : RecyclerView.ViewHolder(page) {
        /**
         * Kept per holder and starting true. A reused holder keeps the last state it reported.
         */
        private var navVisible = true

        fun bind(element: AdvertElement) {
            element.alertModelUpdated = { bind(element) }
            when (element) {
                is ArticlesPageNativeModel -> {
                    val list = page as RecyclerView
                    val adapter = list.adapter as ArticleAdapter
                    element.components.forEach {
                        it.textSizeMultiplier = element.textSizeMultiplier
                        it.lineSpacingMultiplier = element.lineSpacingMultiplier
                        it.displayMode = element.displayMode
                        it.navToggleListener = element.navToggleListener
                        it.clickListener = element.clickListener
                    }
                    // Scrolling down the article hides the reader's bars, scrolling up shows them.
                    list.clearOnScrollListeners()
                    list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            // The listener is told only on a change. With the bars shown, dy 12
                            // sets false and notifies once, and later downward scrolls stay
                            // silent. dy 0 is ignored.
                            if (dy != 0 && navVisible != dy < 0) {
                                navVisible = dy < 0
                                element.navVisibleListener?.invoke(navVisible)
                            }
                        }
                    })
                    // ListAdapter ignores a resubmitted list that is the same instance. The notify
                    // call forces every component to rebind with the settings copied above.
                    adapter.submitList(element.components)
                    adapter.notifyDataSetChanged()
                    // Only DARK gives the dark background; AUTO and any other mode give white.
                    list.setBackgroundColor(
                        if (element.displayMode == DisplayMode.DARK) 0xFF121212.toInt() else 0xFFFFFFFF.toInt(),
                    )
                }
                is ArticlesPageWebModel -> (page as WebView).loadUrl(element.url)
                is ArticlesPageAdvertisementModel -> {
                    (page as ImageView).setImageBitmap(BitmapFactory.decodeFile(element.image))
                    // The click hands the whole advertisement element to the listener as its data.
                    page.setOnClickListener { element.clickListener?.invoke(it, element) }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int = getItem(position).type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val context = parent.context
        // The reverse of getItemViewType: the ordinal is turned back into its type.
        val page = when (AdvertElementType.entries[viewType]) {
            AdvertElementType.NATIVE -> RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = ArticleAdapter()
            }
            AdvertElementType.WEB -> WebView(context)
            AdvertElementType.ADVERT -> ImageView(context).apply {
                id = com.evdarix.onereader.R.id.advert_wrapper
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            // Nothing is bound into this spinner, since bind has no branch for a plain element.
            AdvertElementType.LOADING -> ProgressBar(context)
        }
        // Every kind of page fills the list in both directions.
        page.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
        return PageViewHolder(page)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private object PageDiff : DiffUtil.ItemCallback<AdvertElement>() {
        /**
         * Identity decides whether an element is the same item. Contents use equals, which for
         * AdvertElement itself is also identity, unless a subclass overrides it.
         */
        override fun areItemsTheSame(oldItem: AdvertElement, newItem: AdvertElement) = oldItem === newItem

        override fun areContentsTheSame(oldItem: AdvertElement, newItem: AdvertElement) = oldItem == newItem
    }
}
