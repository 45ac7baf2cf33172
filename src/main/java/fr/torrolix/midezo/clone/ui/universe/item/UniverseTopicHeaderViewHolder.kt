/*
 * Binds the header of an article section: the title, a background colour chosen by the section
 * theme, and a see-more link that is shown and forwards the section's topic only when one is set.
 */
package fr.torrolix.midezo.clone.ui.universe.item

import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.UniverseTopicHeaderItemBinding
import fr.torrolix.midezo.clone.ui.universe.adapter.UniverseBlockAdapter

class UniverseTopicHeaderViewHolder(
    private val binding: UniverseTopicHeaderItemBinding,
    private val onSeeMoreClicked: (TopicEntity) -> Unit,
) : UniverseBlockViewHolder(binding) {

    override fun bind(wrapper: UniverseBlockAdapter.BlockWrapper<*>) {
        wrapper as? UniverseBlockAdapter.BlockWrapper.ArticleSection ?: return
        // Both the wrapper type and its data type must match, otherwise nothing is bound.
        val categoryBlock = wrapper.data as? UniverseBlockEntity.ArticlesContainer ?: return

        binding.apply {
            // A null title shows as empty text.
            topicHeaderTitleTextView.text = categoryBlock.title.orEmpty()
            root.setBackgroundColor(
                when (categoryBlock.theme) {
                    UniverseBlockEntity.ArticlesContainer.Theme.NONE -> ContextCompat.getColor(root.context, R.color.transparent)
                    UniverseBlockEntity.ArticlesContainer.Theme.HIGHLIGHT -> ContextCompat.getColor(root.context, R.color.universeTopicBackgroundHighlight)
                }
            )
            categoryBlock.topic?.let { category ->
                topicHeaderSeeMoreTextView.isVisible = true
                topicHeaderSeeMoreTextView.setOnClickListener {
                    onSeeMoreClicked(category)
                }
            } ?: run {
                // The link is hidden explicitly because a recycled row may still show it from an
                // earlier bind.
                topicHeaderSeeMoreTextView.isGone = true
            }
        }
    }
}
