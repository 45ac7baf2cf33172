/*
 * Shows the article's first topic as a tag whose click hands that topic to the onTopicClicked
 * callback.
 */
package fr.torrolix.midezo.clone.ui.article.item

import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.topic.TopicEntity
import fr.torrolix.midezo.clone.databinding.ArticleDetailsTagItemBinding
import fr.torrolix.midezo.clone.ui.article.adapter.ArticleBlockFactory

class ArticleDetailsTagViewHolder(val binding: ArticleDetailsTagItemBinding, val onTopicClicked: (TopicEntity) -> Unit) : ArticleDetailsViewHolder(binding) {

    override fun bind(wrapper: ArticleBlockFactory.BlockWrapper<*>)  {
        (wrapper as? ArticleBlockFactory.BlockWrapper.Topic)?.apply {
            // The cast is not nullable, so the data must be a non-null ArticleEntity or the cast
            // throws. Only the first topic is used.
            val topic = (data as ArticleEntity).topics.firstOrNull()
            // An article without topics gets empty text, and no click listener is set for it.
            binding.topicTextView.text = topic?.name ?: ""
            topic?.let {topicItem ->
                binding.topicTextView.setOnClickListener{ onTopicClicked(topicItem) }
            }
        }
    }
}
