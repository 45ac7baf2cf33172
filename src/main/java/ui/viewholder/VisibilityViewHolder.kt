/*
 * Shows or hides the bound view from a toggle item's Boolean value and attaches a click listener,
 * ignoring other item types.
 */
package ui.viewholder

import android.view.View
import app.signup.ButtonClickListener
import app.ui.binding2.VisibilityItemBinding
import topic.TopicAdapter.TopicListItem

class VisibilityViewHolder(val binding: VisibilityItemBinding) : ItemViewHolder(binding.root) {

    override fun bind(value: TopicListItem<*>) {

        (value as? TopicListItem.ToggleItem)?.let { item ->

            val visible: Boolean = item.value as Boolean
            binding.view.apply {
                visibility = if (visible) View.VISIBLE else View.GONE
                setOnClickListener(ButtonClickListener(this, 1))
            }
        }
    }
}
