package fr.torrolix.midezo.clone.ui.notifications.item

import fr.torrolix.midezo.clone.databinding.NotificationSeparatorBinding
import fr.torrolix.midezo.clone.ui.notifications.adapter.NotificationAdapter.BlockWrapper

/**
 * `ViewHolder` for a separator between sections.
 */
class NotificationSeparatorViewHolder(binding: NotificationSeparatorBinding) :
    NotificationBlockViewHolder(binding) {

    // -----------------
    // LIFECYCLE METHODS
    // -----------------

    override fun bind(wrapper: BlockWrapper<*>) = Unit
}
