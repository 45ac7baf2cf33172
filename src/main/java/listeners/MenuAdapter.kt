/*
 * Feeds a RecyclerView with a header, article rows and a footer held in items, each mapped to a
 * view type, an inflated binding and a MenuViewHolder subclass. Article rows get the click
 * callbacks given to the adapter and pass them on when bound, while header and footer only show
 * their inflated layouts. Callers fill items directly, so they must also notify the adapter of
 * changes.
 */
package listeners

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import article.bind

import app.ui.binding2.FormBinding
import app.ui.binding2.ItemTopicBinding

import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.sponsor.SponsorEntity
import com.midezo.kmm.logic.topic.TopicEntity

class MenuAdapter(
    private val onArticleClicked: (ArticleEntity) -> Unit,
    private val onArticleTopicClicked: (TopicEntity) -> Unit,
    private val onArticleBookmarkClicked: (ArticleEntity) -> Unit,
    private val onSponsorClicked: (SponsorEntity) -> Unit,
    private val createBinding: (ViewGroup) -> ViewBinding,

    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stable ids let RecyclerView match rows across updates by getItemId rather than by position.
     */
    init {
        setHasStableIds(true)
    }

    /**
     * Position in this list is the adapter position used by every lookup below.
     */
    val items = mutableListOf<MenuItem2>()

    var expanded: Boolean = false

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Articles get the hashCode of their id as a Long; header and footer use the fixed ids 0 and
     * -1.
     */
    override fun getItemId(position: Int): Long {
        return when (val item = items[position]) {
            is MenuItem2.Article -> item.article.id.hashCode().toLong()
            MenuItem2.FooterItem -> -1
            MenuItem2.HeaderItem -> 0
        }
    }

    /**
     * These numbers must agree with the branches of onCreateViewHolder: 0 article, 1 header, 2
     * footer.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is MenuItem2.Article -> 0
            MenuItem2.FooterItem -> 2
            MenuItem2.HeaderItem -> 1
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The cast holds because onCreateViewHolder only returns MenuViewHolder subclasses.
        val holder = holder as MenuViewHolder
        // A position past the end of items returns without binding.
        val item = items.getOrNull(position) ?: return

        holder.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when (viewType) {

        // Article rows inflate FormBinding, and the holder captures the four click callbacks.
        0 ->
            FormBinding.inflate(LayoutInflater.from(parent.context), parent)
                .let { binding ->
                    MenuViewHolder.ArticleViewHolder(
                        binding,
                        onArticleClicked,
                        onArticleTopicClicked,
                        onArticleBookmarkClicked,
                        onSponsorClicked
                    )
                }

        1 ->
            ItemTopicBinding.inflate(LayoutInflater.from(parent.context), parent)
                .let { binding -> MenuViewHolder.HeaderViewHolder(binding.root) }

        // The footer layout comes from the createBinding factory rather than a fixed binding
        // class.
        2 ->
            createBinding(parent)
                .let { binding -> MenuViewHolder.FooterViewHolder(binding.root) }

        else -> throw IllegalArgumentException("Unknown view type $viewType")
    }

    sealed class MenuItem2 {

        object HeaderItem : MenuItem2()

        data class Article(val article: ArticleEntity, val bookmark: Boolean) : MenuItem2()

        object FooterItem : MenuItem2()

    }

    sealed class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        abstract fun bind(item: MenuItem2)

        class ArticleViewHolder(
            private val binding: FormBinding,
            private val onArticleClicked: (ArticleEntity) -> Unit,
            private val onArticleTopicClicked: (TopicEntity) -> Unit,
            private val onArticleBookmarkClicked: (ArticleEntity) -> Unit,
            private val onSponsorClicked: (SponsorEntity) -> Unit,
        ) : MenuViewHolder(binding.root) {

            // Only Article items are bound; any other item leaves the view unchanged.
            override fun bind(item: MenuItem2) {
                when (item) {
                    is MenuItem2.Article -> {
                        binding.bind(
                            item.article,
                            item.bookmark,
                            onArticleClicked,
                            onArticleTopicClicked,
                            onArticleBookmarkClicked,
                            onSponsorClicked
                        )
                    }

                    else -> {}
                }
            }
        }

        /**
         * Header and footer bind nothing, so they show whatever their inflated layout holds.
         */
        class HeaderViewHolder(view: View) : MenuViewHolder(view) {

            override fun bind(item: MenuItem2) {

            }
        }

        class FooterViewHolder(view: View) : MenuViewHolder(view) {
            override fun bind(item: MenuItem2) {

            }
        }
    }
}
