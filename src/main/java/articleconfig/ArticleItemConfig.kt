/*
 * Every entry of the summary list gets the same inflated row layout, whatever its kind. The
 * entry's display mode picks the text colour. An ArticleItem fills the rubric, title, description
 * and bookmark, while a LoadingListItem fills only the title, with a pluralised count. submitList
 * swaps the whole list and redraws it without diffing, so no row is animated on its own.
 */
package articleconfig

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import articleitem.ArticleItem
import com.evdarix.onereader.R
import com.evdarix.onereader.data.DisplayMode
import items.ArticlePlaceholderItem
import items.LoadingListItem

/**
 * The reader's summary list: article rows ([ArticleItem]), placeholder rows while loading and the
 * search result count ([LoadingListItem]). A submitted list shows at once.
 */
class ArticleItemConfig : RecyclerView.Adapter<ArticleItemConfig.RowHolder>() {

    /** How the reader's summary list lays out an article row. */
    enum class ArticleItemType {
        ARTICLE,
        ARTICLE_BIG_IMAGE
    }

    /**
     * requireViewById throws while the holder is built if the layout lacks any of these four ids,
     * so a renamed view fails at inflation rather than at bind.
     */
    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rubric: TextView = view.requireViewById(R.id.summary_article_rubric)
        val title: TextView = view.requireViewById(R.id.summary_article_title)
        val description: TextView = view.requireViewById(R.id.summary_article_description)
        val bookmark: ImageView = view.requireViewById(R.id.summary_article_bookmark)
    }

    /**
     * Entries of any type, or null. A null or unrecognised entry still gets a row, with blank text
     * and a hidden bookmark.
     */
    private var items: List<Any?> = emptyList()

    /** Shows [list], then runs [commitCallback]. */
    fun submitList(list: List<Any?>?, commitCallback: Runnable? = null) {
        // A null list empties the adapter.
        items = list ?: emptyList()
        notifyDataSetChanged()
        // The callback runs right after the notify, before RecyclerView has laid out and rebound
        // the rows.
        commitCallback?.run()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.summary_article_item, parent, false)
    )

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = items[position]
        val context = holder.itemView.context
        // Any mode but DARK gets the light title colour, including the AUTO given to entries of
        // other kinds.
        val displayMode = when (item) {
            is ArticleItem -> item.displayMode
            is ArticlePlaceholderItem -> item.displayMode
            else -> DisplayMode.AUTO
        }
        val color = ContextCompat.getColor(
            context,
            if (displayMode == DisplayMode.DARK) R.color.list_item_title_dark_color else R.color.list_item_title_light_color
        )
        listOf(holder.rubric, holder.title, holder.description).forEach { it.setTextColor(color) }
        holder.rubric.text = (item as? ArticleItem)?.rubric
        // The count is passed twice: once to choose the plural form and once as its format
        // argument, so a count of 3 picks the plural form and prints 3.
        holder.title.text = when (item) {
            is ArticleItem -> item.title
            is LoadingListItem -> context.resources.getQuantityString(R.plurals.search_result, item.count, item.count)
            else -> null
        }
        holder.description.text = (item as? ArticleItem)?.description
        // A null bookmark hides the icon, while true or false shows it as bookmarked or not.
        holder.bookmark.visibility = if (item is ArticleItem && item.bookmark != null) View.VISIBLE else View.GONE
        holder.bookmark.setImageResource(
            if ((item as? ArticleItem)?.bookmark == true) R.drawable.ic_bookmarked else R.drawable.ic_not_bookmarked
        )
        // Both listeners are replaced on every bind, so a recycled row never keeps an old entry's
        // action. They read the callbacks at tap time, so callbacks set after binding still fire.
        holder.bookmark.setOnClickListener { (item as? ArticleItem)?.onBookmarkClick?.invoke() }
        holder.itemView.setOnClickListener { (item as? ArticleItem)?.onArticleClick?.invoke() }
    }
}
