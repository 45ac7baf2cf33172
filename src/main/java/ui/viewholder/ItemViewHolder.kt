/*
 * Base view holder for the topic list, letting callers bind any TopicListItem without knowing the
 * concrete holder.
 */
package ui.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import topic.TopicAdapter.TopicListItem

abstract class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(value: TopicListItem<*>)
}
