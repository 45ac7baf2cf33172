/*
 * Click listener whose constructor fixes its type. A topic from a TopicButtonViewHolder goes to
 * that holder's listener, and an article goes to the callback passed in.
 */
package app.article.binders

import android.view.View
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.topic.TopicEntity
import serial.SerializableType

class TopicClickListener : View.OnClickListener {
    val type: Int
    val target: Any
    /**
     * Holds either a topic or an article, cast back in onClick according to type.
     */
    val item: SerializableType

    constructor(holder: TopicButtonViewHolder, topic: TopicEntity) {
        type = 0
        target = holder
        item = topic
    }

    constructor(article: ArticleEntity, callback: (ArticleEntity) -> Unit) {
        type = 1
        target = callback
        item = article
    }

    override fun onClick(v: View?) {
        when (type) {
            // Any type other than 0 is treated as the article-callback case.
            0 -> (target as TopicButtonViewHolder).listener.invoke(item as TopicEntity)
            else -> (target as (ArticleEntity) -> Unit).invoke(item as ArticleEntity)
        }
    }
}
