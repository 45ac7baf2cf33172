/*
 * Shows topic settings rows in a RecyclerView. Each row is a TopicListItem carrying its payload
 * and a view type, and that view type alone picks which holder onCreateViewHolder inflates.
 * Binding hands the item to the holder's own bind method. Topic rows also get the TopicToggle
 * listener, so their toggles report back. Positions index the items list directly for count, type,
 * id and binding.
 */
package topic

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.topic2.TopicSettings.TopicToggle
import app.ui.binding2.EmptyItemBinding
import app.ui.binding2.TextItemBinding
import app.ui.binding2.TopicPreferenceItemBinding
import app.ui.binding2.VisibilityItemBinding
import com.midezo.kmm.logic.topic.TopicPreferenceEntity
import ui.viewholder.EmptyViewHolder
import ui.viewholder.ItemViewHolder
import ui.viewholder.TextViewHolder
import ui.viewholder.TopicPreferenceViewHolder
import ui.viewholder.VisibilityViewHolder

class TopicAdapter(
    private val context: Context,
    private val isCompact: Boolean,
    private val listener: TopicToggle
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * HeaderItem, ToggleItem and DividerItem take their view type from the caller, while TopicItem
     * is always TYPE_TOPIC.
     */
    sealed class TopicListItem<T>(val value: T, val viewType: Int) {
        class HeaderItem(value: String, viewType: Int) : TopicListItem<String>(value, viewType)
        class ToggleItem(value: Boolean, viewType: Int) : TopicListItem<Boolean>(value, viewType)
        class TopicItem(topic: TopicPreferenceEntity) :
            TopicListItem<TopicPreferenceEntity>(topic, TYPE_TOPIC)

        class DividerItem(value: Unit, viewType: Int) : TopicListItem<Unit>(value, viewType) {
            companion object {
                /**
                 * Shared instance; every divider that reuses it gets the same item id, since
                 * dividers hash by instance.
                 */
                val DEFAULT = DividerItem(Unit, TYPE_EMPTY)
            }
        }
    }

    private val items = ArrayList<TopicListItem<*>>()

    init {
        // getItemId values can repeat across rows, so they are not used as stable ids.
        setHasStableIds(false)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Ids come from payload hashes, so equal payloads collide: two ToggleItems holding true both
     * get 1231, and topics with the same label share an id.
     */
    override fun getItemId(position: Int): Long = when (val item = items[position]) {
        is TopicListItem.ToggleItem -> item.value.hashCode().toLong()
        is TopicListItem.TopicItem -> item.value.label.hashCode().toLong()
        is TopicListItem.HeaderItem -> item.value.hashCode().toLong()
        is TopicListItem.DividerItem -> item.hashCode().toLong()
    }

    /**
     * The holder follows this stored type, not the item class, so a HeaderItem built with
     * TYPE_EMPTY gets an empty row.
     */
    override fun getItemViewType(position: Int): Int = items[position].viewType

    /**
     * Every holder created below must implement ItemViewHolder for this cast to hold; a position
     * past the end of the list binds nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemViewHolder).bind(items.getOrNull(position) ?: return)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when(viewType) {
            TYPE_HEADER -> TextViewHolder(TextItemBinding.inflate(inflater, parent))
            TYPE_VISIBILITY -> VisibilityViewHolder(VisibilityItemBinding.inflate(inflater, parent, false))
            TYPE_EMPTY -> EmptyViewHolder(EmptyItemBinding.inflate(inflater, parent, false).root)
            // Only topic rows receive the listener, so toggling a topic is reported through
            // TopicToggle.
            TYPE_TOPIC -> TopicPreferenceViewHolder(TopicPreferenceItemBinding.inflate(inflater, parent, false), listener)
            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
    }

    /**
     * The four view types must stay distinct, since onCreateViewHolder dispatches on them and
     * throws for any other value.
     */
    companion object {
        private const val TYPE_TOPIC = 0
        private const val TYPE_VISIBILITY = 10
        private const val TYPE_HEADER = 11
        private const val TYPE_EMPTY = 12
    }
}
