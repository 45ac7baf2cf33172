/*
 * View holder whose bind does nothing, so its view shows only what its layout holds.
 */
package ui.viewholder

import android.view.View
import topic.TopicAdapter.TopicListItem

class EmptyViewHolder(view: View) : ItemViewHolder(view) {

    override fun bind(value: TopicListItem<*>) {}
}
