/*
 * Binds the header of an article section: its title, a background chosen by block style, and a
 * see-more button that is shown only when the block names a topic.
 */
package app.ui.listeners

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment
import app.ui.binding2.ArticlesContainerBinding
import app.ui.clicks.TopicClickListener
import ui.universe.adapter.UniverseAdapter

class ArticlesContainerHolder(
    val binding: ArticlesContainerBinding,
    val onSeeMoreClicked: UniverseFragment.TopicClickHandler
) : UniverseViewHolder(binding) {

    override fun bind(item: UniverseAdapter.UniverseItem<*>) {
        val asItem = item as? UniverseAdapter.UniverseItem.ArticlesContainerItem ?: return
        // A null block returns without touching the views; a null title shows as empty.
        val block = asItem.value ?: return
        with(binding) {
            title.text = block.title.orEmpty()
            // Ordinals 1 and 0 map to two fixed colors; any other ordinal throws.
            val color = when (block.style.ordinal) {
                1 -> ContextCompat.getColor(
                    root.context, 2131100964
                )

                0 -> ContextCompat.getColor(
                    root.context, 2131100965
                )

                else -> throw NoWhenBranchMatchedException()
            }
            root.setBackgroundColor(color)
            seeMoreButton.apply {
                val topic = block.topic
                isVisible = topic != null
                // The listener is attached only when a topic exists and receives that topic.
                topic?.let {
                    setOnClickListener(TopicClickListener(1, this@ArticlesContainerHolder, it))
                }
            }
        }
    }
}
