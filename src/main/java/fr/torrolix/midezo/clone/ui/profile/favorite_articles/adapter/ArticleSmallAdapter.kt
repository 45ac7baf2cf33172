/*
 * Backs a RecyclerView of small article rows with a flat list of wrappers: articles, a Loader row
 * added at the end while loading, or a lone Empty placeholder. setResults either replaces the list
 * or patches only the bookmark flags of rows already shown, and setLoading adds or removes the
 * Loader. The view type and stable id come from the wrapper kind. Each article holder gets the
 * click callbacks passed in here, and the layout for the empty case comes from the injected
 * inflater.
 */
package fr.torrolix.midezo.clone.ui.profile.favorite_articles.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.sponsor.SponsorEntity
import com.midezo.kmm.logic.topic.TopicEntity
import fr.torrolix.midezo.clone.databinding.ArticleSmallItemBinding
import fr.torrolix.midezo.clone.databinding.DefaultLoadingItemBinding
import fr.torrolix.midezo.clone.ui.shared.article.bindArticle

class ArticleSmallAdapter(
        private val onArticleClicked: (ArticleEntity) -> Unit,
        private val onArticleTopicClicked: (TopicEntity) -> Unit,
        private val onArticleBookmarkClicked: (ArticleEntity) -> Unit,
        private val onSponsorClicked: (SponsorEntity) -> Unit,
        private val emptyViewInflater: (parent: ViewGroup) -> ViewBinding
) : RecyclerView.Adapter<ArticleSmallAdapter.ViewHolder>() {

    /**
     * Article keeps its bookmark flag so setResults can spot and refresh only the rows whose flag
     * changed.
     */
    sealed class ArticleItemWrapper {
        data class Article(val article: ArticleEntity, val bookmark: Boolean) : ArticleItemWrapper()
        object Loader : ArticleItemWrapper()
        object Empty : ArticleItemWrapper()
    }

    /**
     * There is one holder per wrapper kind; bind ignores items of any other kind.
     */
    sealed class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: ArticleItemWrapper)

        // Classic view holder with its binding (= view)
        class ArticleViewHolder(
                val binding: ArticleSmallItemBinding,
                private val onArticleClicked: (ArticleEntity) -> Unit,
                private val onArticleTopicClicked: (TopicEntity) -> Unit,
                private val onArticleBookmarkClicked: (ArticleEntity) -> Unit,
                private val onSponsorClicked: (SponsorEntity) -> Unit
        ) : ViewHolder(binding.root) {
            override fun bind(item: ArticleItemWrapper) {
                if (item !is ArticleItemWrapper.Article) return

                binding.bindArticle(
                        article = item.article,
                        bookmark = item.bookmark,
                        onArticleClicked = onArticleClicked,
                        onArticleTopicClicked = onArticleTopicClicked,
                        onArticleBookmarkClicked = onArticleBookmarkClicked,
                        onSponsorClicked = onSponsorClicked
                )
            }
        }

        // View holder for empty view
        class EmptyViewHolder(binding: ViewBinding) : ViewHolder(binding.root) {
            // nothing to do here
            override fun bind(item: ArticleItemWrapper) {}
        }

        // View holder for loader
        class LoaderViewHolder(binding: DefaultLoadingItemBinding) : ViewHolder(binding.root) {
            // nothing to do here
            override fun bind(item: ArticleItemWrapper) {}
        }
    }

    companion object {
        /**
         * These values must match both getItemViewType and onCreateViewHolder.
         */
        const val VIEW_TYPE_ARTICLE = 0
        const val VIEW_TYPE_LOADER = 1
        const val VIEW_TYPE_EMPTY = 2
    }

    /**
     * The last value given to setLoading, used to ignore repeated calls.
     */
    private var loading: Boolean = false

    private val items = ArrayList<ArticleItemWrapper>()

    /**
     * Clears all contents from the Adapter
     */
    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        // This does not change the loading flag.
        items.clear()
        notifyDataSetChanged()
    }

    init {
        // Ids come from getItemId, so RecyclerView can match rows across notifyDataSetChanged.
        setHasStableIds(true)
    }

    /**
     * Updates "loading" status, and manages the loader
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setLoading(loading: Boolean) {
        // Repeating the current state does nothing.
        if (loading != this.loading) {
            this.loading = loading
            if (loading) {
                // Removing first keeps at most one Loader in the list.
                items.removeIf {
                    it is ArticleItemWrapper.Loader
                }
                // The Loader sits after the articles, at the end of the list.
                items.add(ArticleItemWrapper.Loader)
            } else {
                items.removeIf {
                    it is ArticleItemWrapper.Loader
                }
            }

            notifyDataSetChanged()
        }
    }

    /**
     * Updates information for everything (article, etc...)
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setResults(
            articles: List<ArticleEntity>,
            bookmarks: Set<String>,
    ) {
        // Only the article entities are compared, not the bookmark flags, using List equality with
        // each ArticleEntity's equals.
        val previousArticles = items.filterIsInstance<ArticleItemWrapper.Article>().map { it.article }
        // For example, old [A, B] and new [A, B, C] rebuild the whole list, while old [A, B] and
        // new [A, B] with B newly bookmarked only patch B.
        if (articles != previousArticles) {
            // Replace content
            items.clear()

            val newItems = articles.map {
                ArticleItemWrapper.Article(it, bookmark = bookmarks.contains(it.id))
            }
            items.addAll(newItems)

            // An empty result shows the single Empty placeholder in place of rows.
            if (items.isEmpty()) {
                items.add(ArticleItemWrapper.Empty)
            }

            notifyDataSetChanged()
        } else {
            // Here the old list held no articles (empty, Loader only, or Empty), so it is reset to
            // the one placeholder.
            if (articles.isEmpty()) {
                // We must add the placeholder
                items.clear()
                items.add(ArticleItemWrapper.Empty)
                notifyDataSetChanged()
            } else {
                // Refresh the list

                // Bookmarked articles
                items.forEachIndexed { index, itemWrapper ->
                    if (itemWrapper is ArticleItemWrapper.Article) {
                        // Bookmarks are matched by article id.
                        val bookmark = bookmarks.contains(itemWrapper.article.id)
                        if (itemWrapper.bookmark != bookmark) {
                            // The item is swapped for a copy and only that position is notified,
                            // so unchanged rows are not rebound.
                            items[index] = itemWrapper.copy(bookmark = bookmark)
                            notifyItemChanged(index)
                        }
                    }
                }
            }
        }
    }

    /**
     * Number of items in the list
     */
    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is ArticleItemWrapper.Article -> VIEW_TYPE_ARTICLE
            is ArticleItemWrapper.Loader -> VIEW_TYPE_LOADER
            is ArticleItemWrapper.Empty -> VIEW_TYPE_EMPTY
        }
    }

    /**
     * Used to implement [RecyclerView.Adapter.setHasStableIds]
     */
    override fun getItemId(position: Int): Long {
        // Articles use the hash of their id as a Long; the Loader and Empty rows use the fixed ids
        // 0 and -1.
        return when (val item = items[position]) {
            is ArticleItemWrapper.Article -> item.article.id.hashCode().toLong()
            is ArticleItemWrapper.Loader -> 0
            is ArticleItemWrapper.Empty -> -1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ARTICLE -> {
                val binding = ArticleSmallItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ViewHolder.ArticleViewHolder(
                        binding,
                        onArticleClicked,
                        onArticleTopicClicked,
                        onArticleBookmarkClicked,
                        onSponsorClicked
                )
            }
            VIEW_TYPE_LOADER -> {
                val binding = DefaultLoadingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ViewHolder.LoaderViewHolder(binding)
            }
            VIEW_TYPE_EMPTY -> {
                // The empty layout comes from the caller, so each screen can supply its own.
                ViewHolder.EmptyViewHolder(emptyViewInflater(parent))
            }
            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
    }

    /**
     * Performs the binding between the viewholder and the data model
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every kind goes to holder.bind, and each holder's own type check ignores items it cannot
        // show.
        when (val item = items[position]) {
            is ArticleItemWrapper.Article, is ArticleItemWrapper.Loader, is ArticleItemWrapper.Empty -> holder.bind(item)
        }
    }

}
