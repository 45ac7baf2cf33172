/*
 * Binds a topic item to a button that shows the first topic's name; a tap hands that topic to the
 * TopicClickHandler through TopicClickListener.
 */
package app.article.binders

import app.article.detail.TopicClickHandler
import app.ui.binding2.ConstraintButtonBinding
import app.article.ArticleBlockAdapter.ArticleItem

class TopicButtonViewHolder(val binding: ConstraintButtonBinding, val listener: TopicClickHandler) :
    BaseViewHolder(binding) {

    override fun bind(wrapper: ArticleItem<*>) {
        val item = wrapper as? ArticleItem.Topic ?: return
        // Only the first topic is used; an empty list gives an empty button text and no click
        // listener is set.
        val topic = item.value.topics.firstOrNull()
        binding.button.apply {
            text = topic?.name ?: ""
            if (topic != null) {
                setOnClickListener(TopicClickListener(this@TopicButtonViewHolder, topic))
            }
        }
    }
}
