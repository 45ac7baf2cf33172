/*
 * Handles a click in one of two ways, fixed by the constructor used: kind 0 rebinds a menu item
 * holder with the stored row, and kind 1 hands the article's first topic to a callback. Both
 * values are held as Any and cast back in onClick according to kind.
 */
package listeners

import android.view.View

import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.topic.TopicEntity

class ArticleTopicClickListener : View.OnClickListener {

    constructor(holder: MenuListAdapter.MenuItemHolder, row: MenuRow) {
        kind = 0
        this.article = holder
        this.onTopicClicked = row
    }

    constructor(article: ArticleEntity, onTopicClicked: (TopicEntity) -> Unit) {
        kind = 1
        this.article = article
        this.onTopicClicked = onTopicClicked
    }

    private val kind: Int

    private val article: Any

    private val onTopicClicked: Any

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val holder = article as MenuListAdapter.MenuItemHolder
                holder.bind(onTopicClicked as MenuRow)
            }
            else -> {
                // An article with no topics leaves topic null, so the click does nothing.
                val topic = (article as ArticleEntity).topics.firstOrNull()
                topic?.let {
                    @Suppress("UNCHECKED_CAST")
                    val listener = onTopicClicked as (TopicEntity) -> Unit
                    listener.invoke(topic)
                }
            }
        }
    }
}
