/*
 * Adapts a list of articles into small rows for a RecyclerView, with an extra loading row and an
 * empty-state row. Callers push state through setResults and setLoading. Both edit one items list
 * of ArticleItemWrapper entries and then notify the RecyclerView. getItemViewType turns each
 * wrapper into 0, 1 or 2, onCreateViewHolder builds the matching holder for that number, and
 * onBindViewHolder passes the wrapper to that holder's bind. The constructor's click callbacks go
 * to each article holder it creates.
 */
package fr.torrolix.midezo.clone.ui.menu.adapter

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
    private val emptyViewInflater: (ViewGroup) -> ViewBinding
) : RecyclerView.Adapter<ArticleSmallAdapter.ViewHolder>() {

    companion object

    /**
     * Holds the last requested loading state, so setLoading acts only when the state changes.
     */
    private var loading: Boolean = false
    /**
     * List order is display order, so RecyclerView positions index this list directly.
     */
    private val items = ArrayList<ArticleItemWrapper>()

    init {
        // Stable ids come from getItemId and let RecyclerView match rows across
        // notifyDataSetChanged.
        setHasStableIds(true)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        // Removes every row, including Loader and Empty, and leaves the loading flag unchanged.
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Article rows take the hash of their id; Loader and Empty rows use the fixed ids 0 and -1.
     */
    override fun getItemId(position: Int): Long = when (val item = items[position]) {
        is ArticleItemWrapper.Article -> item.article.id.hashCode().toLong()
        ArticleItemWrapper.Empty -> -1L
        ArticleItemWrapper.Loader -> 0L
    }

    /**
     * These numbers must match the cases in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is ArticleItemWrapper.Article -> 0
        ArticleItemWrapper.Loader -> 1
        ArticleItemWrapper.Empty -> 2
    }

    @SuppressLint("NotifyDataSetChanged")
    @JvmName("updateLoading")
    fun setLoading(loading: Boolean) {
        if (loading != this.loading) {
            this.loading = loading
            if (loading) {
                // Removing any existing Loader before appending leaves exactly one Loader, always
                // at the end.
                items.removeIf { it is ArticleItemWrapper.Loader }
                items.add(ArticleItemWrapper.Loader)
            }
            else {
                // Turning loading off drops only the Loader row.
                items.removeIf { it is ArticleItemWrapper.Loader }
            }

            notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setResults(articles: List<ArticleEntity>, bookmarks: Set<String>) {
        // Only Article rows are compared, so Loader and Empty rows never force a rebuild.
        val oldArticles = items.filterIsInstance<ArticleItemWrapper.Article>().map { it.article }
        // List equality compares element by element: old [A, B] against new [A, B] takes the else
        // branch, while new [A] rebuilds the list.
        if (articles != oldArticles) {
            items.clear()
            // Rebuilding also drops any Loader row that was present.
            items.addAll(articles.map {
                ArticleItemWrapper.Article(it, bookmarks.contains(it.id))
            })

            if (items.isEmpty()) {
                items.add(ArticleItemWrapper.Empty)
            }

            notifyDataSetChanged()
        }
        else {
            // Same articles: only refresh the items whose bookmark state changed
            items.forEachIndexed { index, item ->
                if (item is ArticleItemWrapper.Article) {
                    val oldBookmarkState = item.bookmark
                    val newBookmarkState = bookmarks.contains(item.article.id)
                    if (oldBookmarkState != newBookmarkState) {
                        // The data class row is replaced by a copy. For example, if B's id joins
                        // bookmarks, B at index 1 gets bookmark=true and only index 1 is rebound.
                        items[index] = item.copy(bookmark = newBookmarkState)
                        notifyItemChanged(index)
                    }
                }
            }
        }

        // When both old and new are empty, the else branch changes nothing. For example, [Empty,
        // Loader] becomes exactly [Empty] here.
        if (articles.isEmpty()) {
            items.clear()
            items.add(ArticleItemWrapper.Empty)
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position outside the list skips binding.
        items.getOrNull(position)?.let { holder.bind(it) }
    }

    /**
     * Any view type other than 0, 1 or 2 throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = when (viewType) {
        0 -> ViewHolder.ArticleViewHolder(
            ArticleSmallItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), onArticleClicked, onArticleTopicClicked, onArticleBookmarkClicked, onSponsorClicked
        )
        1 -> ViewHolder.LoaderViewHolder(
            DefaultLoadingItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
        // The empty row's layout comes from the constructor's emptyViewInflater, so each caller
        // supplies its own.
        2 -> ViewHolder.EmptyViewHolder(emptyViewInflater(parent))
        else -> throw IllegalArgumentException("Unknown view type $viewType")
    }

    sealed class ArticleItemWrapper {
        /**
         * Keeping the bookmark state in the row lets setResults compare old and new state row by
         * row.
         */
        data class Article(val article: ArticleEntity, val bookmark: Boolean) : ArticleItemWrapper()
        object Loader : ArticleItemWrapper()
        object Empty : ArticleItemWrapper()
    }

    sealed class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: ArticleItemWrapper)

        class ArticleViewHolder(
            val binding: ArticleSmallItemBinding,
            private val onArticleClicked: (ArticleEntity) -> Unit,
            private val onArticleTopicClicked: (TopicEntity) -> Unit,
            private val onArticleBookmarkClicked: (ArticleEntity) -> Unit,
            private val onSponsorClicked: (SponsorEntity) -> Unit,
        ) : ViewHolder(binding.root) {
            override fun bind(item: ArticleItemWrapper) {
                (item as? ArticleItemWrapper.Article)?.let {
                    binding.bindArticle(
                        it.article,
                        it.bookmark,
                        onArticleClicked,
                        onArticleTopicClicked,
                        onArticleBookmarkClicked,
                        onSponsorClicked
                    )
                }
            }
        }

        class LoaderViewHolder(
            binding: DefaultLoadingItemBinding
        ) : ViewHolder(binding.root) {
            /**
             * The loader row shows its inflated layout and has no data to bind.
             */
            override fun bind(item: ArticleItemWrapper) {
            }
        }

        class EmptyViewHolder(
            binding: ViewBinding
        ) : ViewHolder(binding.root) {
            override fun bind(item: ArticleItemWrapper) {
            }
        }
    }
}
