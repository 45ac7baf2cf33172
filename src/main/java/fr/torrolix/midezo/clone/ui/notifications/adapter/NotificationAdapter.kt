/*
 * Builds the notification settings list for a RecyclerView. replaceAll turns push tags and a batch
 * state into a flat list of wrapped blocks: one header, one section title, then one row per tag.
 * The adapter maps each block's viewType to a matching view holder. The header's switches call the
 * constructor callbacks directly, while tag rows report a position that is looked up in the
 * current block list to recover the tag. Stable ids are derived from block content, so rows keep
 * their identity across full refreshes.
 */
package fr.torrolix.midezo.clone.ui.notifications.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.midezo.kmm.logic.user.PushTagEntity

import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.NotificationHeaderBinding
import fr.torrolix.midezo.clone.databinding.NotificationItemBinding
import fr.torrolix.midezo.clone.databinding.NotificationSeparatorBinding
import fr.torrolix.midezo.clone.databinding.TopicPreferenceSectionHeaderBinding
import fr.torrolix.midezo.clone.ui.notifications.item.NotificationBlockViewHolder
import fr.torrolix.midezo.clone.ui.notifications.item.NotificationHeaderViewHolder
import fr.torrolix.midezo.clone.ui.notifications.item.NotificationSectionHeaderViewHolder
import fr.torrolix.midezo.clone.ui.notifications.item.NotificationSeparatorViewHolder
import fr.torrolix.midezo.clone.ui.notifications.item.NotificationTagViewHolder
import fr.torrolix.midezo.clone.ui.shared.notification.BatchViewModel

internal class NotificationAdapter(
    private val onEnableBatchStateChanged: (Boolean) -> Unit,
    private val onEnableAllNotifications: (Boolean) -> Unit,
    private val onPushTagCheckChanged: (PushTagEntity, Boolean) -> Unit
) : RecyclerView.Adapter<NotificationBlockViewHolder>() {

    /**
     * Each subclass fixes its viewType number, which must match a branch in onCreateViewHolder. A
     * new subclass needs both a number here and a holder there, or creating its view throws.
     */
    sealed class BlockWrapper<T> (open val data: T, val viewType: Int) {
        /**
         * checked and enabled are computed in replaceAll from the batch state and permission, not
         * stored on the tag itself.
         */
        data class TagWrapper(override val data: PushTagEntity, val checked: Boolean, val enabled: Boolean) : BlockWrapper<PushTagEntity>(data, 2)
        data class HeaderWrapper(val isBatchEnabled: Boolean, val areAllEnabled: Boolean) : BlockWrapper<Unit>(Unit, 10)
        class SectionHeaderWrapper(stringResId: Int) : BlockWrapper<Int>(stringResId, 11)
        class SeparatorWrapper : BlockWrapper<Unit>(Unit, 12)
    }

    private val blocks = mutableListOf<BlockWrapper<*>>()

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = blocks.size

    /**
     * Tag rows take their id from the hash of the tag key and section titles from their string
     * resource id. The single header always uses -2. SeparatorWrapper is not a data class, so its
     * hashCode is per instance.
     */
    override fun getItemId(position: Int): Long {
        return when (val block = blocks.getOrNull(position)) {
            is BlockWrapper.TagWrapper -> block.data.key.hashCode().toLong()
            is BlockWrapper.SectionHeaderWrapper -> block.data.toLong()
            is BlockWrapper.SeparatorWrapper -> block.hashCode().toLong()
            is BlockWrapper.HeaderWrapper -> -2L
            null -> RecyclerView.NO_ID
        }
    }

    override fun getItemViewType(position: Int): Int {
        return blocks[position].viewType
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceAll(tags: List<PushTagEntity>, batchState: BatchViewModel.BatchState, hasPostNotificationGranted: Boolean) {
        // Tag rows are usable only when opted in and the permission is granted. For example, if
        // the user is opted in but permission is denied, the header shows batch off and every tag
        // switch is disabled.
        val isEnabled = batchState.isBatchOptedIn && hasPostNotificationGranted
        blocks.clear()
        blocks.add(BlockWrapper.HeaderWrapper(isEnabled, batchState.areAllEnabled))
        blocks.add(BlockWrapper.SectionHeaderWrapper(R.string.onboarding_favorites_all_topics_title))
        // When areAllEnabled is true, every tag is checked; otherwise only tags whose key appears
        // in optinTags are checked.
        tags.map { pushTagEntity ->
            BlockWrapper.TagWrapper(
                pushTagEntity,
                batchState.areAllEnabled || batchState.optinTags.contains(pushTagEntity.key),
                isEnabled
            )
        }.also { blocks.addAll(it) }
        // Because the whole list is rebuilt, a full refresh is sent, and the stable ids let
        // RecyclerView match old rows to new ones.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationBlockViewHolder {
        return when (viewType) {
            // The position is resolved when the switch changes, so it reflects the current list. A
            // position out of range or one that holds a non-tag block is ignored.
            2 -> NotificationTagViewHolder(
                NotificationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                { position, checked ->
                    (blocks.getOrNull(position) as? BlockWrapper.TagWrapper)?.let { onPushTagCheckChanged(it.data, checked) }
                }
            )
            10 ->
                NotificationHeaderViewHolder(
                    NotificationHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    onEnableBatchStateChanged,
                    onEnableAllNotifications
                )
            11 -> NotificationSectionHeaderViewHolder(TopicPreferenceSectionHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            12 -> NotificationSeparatorViewHolder(NotificationSeparatorBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: NotificationBlockViewHolder, position: Int) {
        // A position outside the list binds nothing and leaves the holder unchanged.
        blocks.getOrNull(position)?.also(holder::bind)
    }

    companion object
}
