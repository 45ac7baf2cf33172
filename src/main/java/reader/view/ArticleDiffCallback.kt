/*
 * Diff rules for article list items: an item keeps its identity while title and images match, and
 * counts as unchanged while title, subtitle and author match.
 */
package reader.view

import androidx.recyclerview.widget.DiffUtil
import com.evdarix.onereader.data.article.IArticle

class ArticleDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areContentsTheSame(oldItem: Any, newItem: Any) =
            (oldItem as IArticle).run {
                title == (newItem as IArticle).title
                        && subtitle == newItem.subtitle
                        && author == newItem.author
            }

    override fun areItemsTheSame(oldItem: Any, newItem: Any) =
            (oldItem as IArticle).run {
                title == (newItem as IArticle).title
                        && images == newItem.images
            }
}
