/*
 * Handles taps on article-related views using an owner plus an extra value, both chosen by type.
 * Type 0 reports a chat article, and any other type forwards an image tap. The casts fail with
 * ClassCastException when owner, extra and type don't agree.
 */
package app.chat2

import android.view.View
import articles.ArticleAdapter
import com.midezo.kmm.logic.article.ArticleEntity
import fr.torrolix.midezo.clone.ui.chat.ChatAdapter
import app.article2.ArticleImageViewHolder

// Shared click listener; type selects the action run on owner with extra.
class ArticleClickListener(val type: Int, val owner: Any, val extra: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {val target = owner as ChatAdapter.ArticleViewHolder
            val article = extra as ArticleEntity
                // Type 0 passes the article to the holder's onArticleBookmarkClicked callback,
                // even though the local name says access.
                val onArticleAccessClick = target.onArticleBookmarkClicked
                onArticleAccessClick(article)

            }
            else -> {val target = owner as ArticleAdapter.ArticleElement
            val binding = extra as ArticleImageViewHolder
                val onClick = target.onClickListener
                // The listener is nullable, so the tap is ignored when none is set. Otherwise it
                // gets the image view and the URL stored with the holder.
                if (onClick != null) onClick(binding.binding.articleImage, binding.imageUrl)
            }
        }
    }
}
