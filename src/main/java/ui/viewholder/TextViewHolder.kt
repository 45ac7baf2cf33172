/*
 * Puts a header item's text into the view, while other item types or a null value leave the
 * earlier text unchanged.
 */
package ui.viewholder

import app.ui.binding2.TextItemBinding
import topic.TopicAdapter.TopicListItem

class TextViewHolder(
    val binding: TextItemBinding
) : ItemViewHolder(binding.root) {

    override fun bind(value: TopicListItem<*>) {

        (value as? TopicListItem.HeaderItem)?.value?.let { text ->
            binding.text.text = text
        }
    }
}
