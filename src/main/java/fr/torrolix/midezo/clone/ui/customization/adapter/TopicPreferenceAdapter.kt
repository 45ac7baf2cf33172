/*
 * Turns the two-section topic preference map into a flat list of rows for a RecyclerView. The rows
 * are a screen header, section titles, one row per topic, and a placeholder when the second
 * section is empty. replaceAll rebuilds the whole row list and redraws it. Each row's wrapper
 * carries its view type, and onCreateViewHolder picks the matching binding and holder for that
 * type. Taps on topic rows go to the callback passed in, which the adapter hands to each topic
 * holder.
 */
package fr.torrolix.midezo.clone.ui.customization.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.midezo.kmm.logic.topic.TopicPreferenceEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.TopicPreferenceHeaderBinding
import fr.torrolix.midezo.clone.databinding.TopicPreferenceItemBinding
import fr.torrolix.midezo.clone.databinding.TopicPreferenceNoMoreItemBinding
import fr.torrolix.midezo.clone.databinding.TopicPreferenceSectionHeaderBinding
import fr.torrolix.midezo.clone.ui.customization.item.TopicPreferenceHeaderViewHolder
import fr.torrolix.midezo.clone.ui.customization.item.TopicPreferenceItemViewHolder
import fr.torrolix.midezo.clone.ui.customization.item.TopicPreferenceNoMoreViewHolder
import fr.torrolix.midezo.clone.ui.customization.item.TopicPreferenceSectionHeaderViewHolder
import fr.torrolix.midezo.clone.ui.customization.item.TopicPreferenceViewHolder

class TopicPreferenceAdapter(
    private val context: Context,
    private val fromOnboarding: Boolean,
    private val onTopicPreferenceClicked: (TopicPreferenceEntity) -> Unit
) : RecyclerView.Adapter<TopicPreferenceViewHolder>() {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder. They must
     * stay distinct from one another.
     */
    companion object {
        private const val VIEW_TYPE_TOPIC = 0
        private const val VIEW_TYPE_HEADER = 10
        private const val VIEW_TYPE_SECTION_HEADER = 11
        private const val VIEW_TYPE_NO_MORE_ITEM = 12
    }

    init {
        // Ids come from getItemId, so RecyclerView can match rows across the full redraws done by
        // replaceAll.
        setHasStableIds(true)
    }

    /**
     * Pairs each row's payload with its view type, so the row list alone drives getItemViewType
     * and binding.
     */
    sealed class TopicPreferenceWrapper<T>(val data: T, val viewType: Int) {
        class TopicHeaderWrapper(fromOnboarding: Boolean) :
            TopicPreferenceWrapper<Boolean>(fromOnboarding, VIEW_TYPE_HEADER)

        class TopicSectionHeaderWrapper(title: String) :
            TopicPreferenceWrapper<String>(title, VIEW_TYPE_SECTION_HEADER)

        class TopicItemWrapper(topic: TopicPreferenceEntity) :
            TopicPreferenceWrapper<TopicPreferenceEntity>(topic, VIEW_TYPE_TOPIC)

        object NoMoreTopicToSelectWrapper :
            TopicPreferenceWrapper<Unit>(Unit, VIEW_TYPE_NO_MORE_ITEM)
    }

    private val items = ArrayList<TopicPreferenceWrapper<*>>()

    /**
     * Ids are hash codes. Topic rows hash only the topic, so toggling a favorite keeps the same
     * id, and section headers hash their titles.
     */
    override fun getItemId(position: Int): Long {
        return when (val item = items[position]) {
            is TopicPreferenceWrapper.TopicHeaderWrapper -> item.data.hashCode()
            is TopicPreferenceWrapper.TopicSectionHeaderWrapper -> item.data.hashCode()
            is TopicPreferenceWrapper.TopicItemWrapper -> item.data.topic.hashCode()
            is TopicPreferenceWrapper.NoMoreTopicToSelectWrapper -> item.hashCode()
        }.toLong()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].viewType

    /**
     * Row order is the header, then the true section under its title only if it has entries, then
     * the all-topics title, which is always added. For example, {true=[A], false=[]} gives header,
     * title, A, all-topics title and the placeholder: five rows.
     */
    private fun Map<Boolean, List<TopicPreferenceEntity>>.createItemList(): List<TopicPreferenceWrapper<*>> {
        val list = mutableListOf<TopicPreferenceWrapper<*>>(
            TopicPreferenceWrapper.TopicHeaderWrapper(fromOnboarding)
        )

        val mainTopics = this[true]
        if (mainTopics.isNullOrEmpty().not()) {
            list += TopicPreferenceWrapper.TopicSectionHeaderWrapper(
                /* title = */ context.getString(R.string.onboarding_favorites_topics_title)
            )
            list += mainTopics!!.map { TopicPreferenceWrapper.TopicItemWrapper(it) }
        }

        list += TopicPreferenceWrapper.TopicSectionHeaderWrapper(
            /* title = */ context.getString(R.string.onboarding_favorites_all_topics_title)
        )
        // A missing false key is treated like an empty list, so the placeholder row shows instead.
        val lastTopics = this[false] ?: emptyList()
        if (lastTopics.isNotEmpty()) {
            list += lastTopics.map { TopicPreferenceWrapper.TopicItemWrapper(it) }
        } else {
            list += TopicPreferenceWrapper.NoMoreTopicToSelectWrapper
        }

        return list
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceAll(topicPreferencesSections: Map<Boolean, List<TopicPreferenceEntity>>) {
        this.items.clear()
        this.items.addAll(topicPreferencesSections.createItemList())
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicPreferenceViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Each binding is inflated without attaching to the parent, since RecyclerView attaches
        // item views itself.
        return when (viewType) {
            VIEW_TYPE_TOPIC -> TopicPreferenceItemViewHolder(
                /* binding = */ inflater.let {
                    TopicPreferenceItemBinding.inflate(inflater, parent, false)
                },
                onTopicPreferenceClicked
            )

            VIEW_TYPE_HEADER -> TopicPreferenceHeaderViewHolder(
                /* binding = */ inflater.let {
                    TopicPreferenceHeaderBinding.inflate(inflater, parent, false)
                }
            )

            VIEW_TYPE_SECTION_HEADER -> TopicPreferenceSectionHeaderViewHolder(
                /* binding = */ inflater.let {
                    TopicPreferenceSectionHeaderBinding.inflate(inflater, parent, false)
                }
            )

            VIEW_TYPE_NO_MORE_ITEM -> TopicPreferenceNoMoreViewHolder(
                /* binding = */ inflater.let {
                    TopicPreferenceNoMoreItemBinding.inflate(inflater, parent, false)
                }
            )

            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: TopicPreferenceViewHolder, position: Int) {
        // getOrNull skips binding, instead of throwing, when the position is past the end of the
        // row list.
        items.getOrNull(position)?.also { item ->
            holder.bind(item)
        }
    }

}
