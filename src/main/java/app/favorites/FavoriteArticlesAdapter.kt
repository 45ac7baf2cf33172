/*
 * Feeds a RecyclerView with a mixed list of header, ad and article rows, each mapped to its own
 * view type and view holder. Article holders hand drawing and click wiring to ArticleCardBinder
 * along with the four click callbacks given to the adapter, while header and ad holders bind
 * nothing. setEmpty switches the list between two states by filtering rows and then refreshes
 * everything. Stable ids from getItemId let the RecyclerView follow rows across those refreshes.
 */
package app.favorites

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.serializers.ProfileMapLambda
import app.ui.article.ArticleCardBinder
import app.ui.binding2.FormBinding
import app.ui.binding2.ItemTopicBinding
import com.midezo.kmm.logic.article.ArticleEntity
import fr.torrolix.midezo.clone.ui.profile.favorite_articles.FavoriteArticlesActivity

class FavoriteArticlesAdapter(
    private val onArticleClicked: FavoriteArticlesActivity.ArticleClickAdapter,
    private val onArticleTopicClicked: FavoriteArticlesActivity.TopicClickAdapter,
    private val onArticleBookmarkClicked: FavoriteArticlesActivity.ArticleBookmarkAdapter,
    private val onSponsorClicked: FavoriteArticlesActivity.SponsorClickAdapter,
    private val adBindingFactory: ProfileMapLambda
) : RecyclerView.Adapter<FavoriteArticlesAdapter.ViewHolder>() {

    init {
        // With stable ids on, getItemId must give each item an id that stays the same while the
        // item moves.
        setHasStableIds(true)
    }

    /**
     * The header and ad rows are singletons matched by identity in the when branches, and an
     * Article carries its entity and bookmark flag.
     */
    sealed class Item {
        object HeaderItem : Item()
        object AdItem : Item()
        data class Article(
            val article: ArticleEntity,
            val bookmark: Boolean
        ) : Item()
    }

    sealed class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * View type codes returned by getItemViewType and dispatched on in onCreateViewHolder, so
         * the two must agree.
         */
        companion object {
            const val TYPE_ITEM = 0
            const val TYPE_HEADER = 1
            const val TYPE_AD = 2
        }

        abstract fun bind(item: Item)

        class HeaderViewHolder(view: View) : ViewHolder(view) {
            override fun bind(item: Item) {
                // Static view, nothing to bind
            }
        }

        class AdViewHolder(view: View) : ViewHolder(view) {
            override fun bind(item: Item) {
                // Static view, nothing to bind
            }
        }

        class ArticleViewHolder(
            private val binding: FormBinding,
            private val onArticleClicked: FavoriteArticlesActivity.ArticleClickAdapter,
            private val onArticleTopicClicked: FavoriteArticlesActivity.TopicClickAdapter,
            private val onArticleBookmarkClicked: FavoriteArticlesActivity.ArticleBookmarkAdapter,
            private val onSponsorClicked: FavoriteArticlesActivity.SponsorClickAdapter
        ) : ViewHolder(binding.root) {

            override fun bind(item: Item) {
                // Any other item is ignored, so the holder keeps whatever views it showed before.
                if (item is Item.Article) {
                    ArticleCardBinder.bind(
                        binding = binding,
                        article = item.article,
                        bookmarked = item.bookmark,
                        onArticleClicked = onArticleClicked,
                        onTopicClicked = onArticleTopicClicked,
                        onBookmarkClicked = onArticleBookmarkClicked,
                        onSponsorClicked = onSponsorClicked
                    )
                }
            }
        }
    }

    private val items = mutableListOf<Item>()
    /**
     * Last state given to setEmpty, so a repeated call with the same value does nothing.
     */
    private var isEmpty = false

    @SuppressLint("NotifyDataSetChanged")
    fun setEmpty(isEmpty: Boolean) {
        // Example: going empty drops every header and ad row and then appends one header; going
        // non-empty drops only headers, so ad rows stay.
        if (isEmpty != this.isEmpty) {
            this.isEmpty = isEmpty
            if (isEmpty) {
                items.removeIf(NotArticleFilter())
                items.add(Item.HeaderItem)
            } else {
                items.removeIf(SponsorFilter())
            }
            // Rows may be removed at any position, so the whole list is refreshed instead of
            // sending per-item notifications.
            notifyDataSetChanged()
        }
    }

    override fun getItemId(position: Int): Long {
        // Fixed ids for the singleton rows, and for an article the hashCode of its id widened to
        // Long.
        return when (val item = items[position]) {
            Item.AdItem -> -1L
            Item.HeaderItem -> 0L
            is Item.Article -> item.article.id.hashCode().toLong()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            Item.AdItem -> ViewHolder.TYPE_AD
            Item.HeaderItem -> ViewHolder.TYPE_HEADER
            is Item.Article -> ViewHolder.TYPE_ITEM
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Each type inflates its own layout: the header uses its binding's container view, and the
        // ad view comes from adBindingFactory.
        return when (viewType) {
            ViewHolder.TYPE_ITEM -> ViewHolder.ArticleViewHolder(
                binding = FormBinding.inflate(LayoutInflater.from(parent.context), parent),
                onArticleClicked = onArticleClicked,
                onArticleTopicClicked = onArticleTopicClicked,
                onArticleBookmarkClicked = onArticleBookmarkClicked,
                onSponsorClicked = onSponsorClicked
            )
            ViewHolder.TYPE_HEADER -> {
                ViewHolder.HeaderViewHolder(
                    view = ItemTopicBinding.inflate(LayoutInflater.from(parent.context), parent).container
                )
            }
            ViewHolder.TYPE_AD -> {
                ViewHolder.AdViewHolder(
                    view = adBindingFactory(parent).root
                )
            }
            else -> {
                // Reached only when a view type code has no branch here.
                throw IllegalArgumentException("Unknown view type $viewType")
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

}
