/*
 * Shows a section title in the notification list by reading the string resource held in a section
 * header wrapper.
 */
package fr.torrolix.midezo.clone.ui.notifications.item

import fr.torrolix.midezo.clone.databinding.TopicPreferenceSectionHeaderBinding
import fr.torrolix.midezo.clone.ui.notifications.adapter.NotificationAdapter.BlockWrapper

/**
 * `ViewHolder` for notification section elements.
 */
class NotificationSectionHeaderViewHolder(private val binding: TopicPreferenceSectionHeaderBinding) :
    NotificationBlockViewHolder(binding) {

    // -----------------
    // LIFECYCLE METHODS
    // -----------------

    override fun bind(wrapper: BlockWrapper<*>) {
        val sectionHeaderBlock =
            (wrapper as? BlockWrapper.SectionHeaderWrapper) ?: return
        // data is used as a string resource id, so it must name an existing string or getString
        // throws.
        binding.sectionTitle.text =
            binding.root.context.getString(sectionHeaderBlock.data)
    }
}
