package fr.torrolix.midezo.clone.ui.notifications.item

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import fr.torrolix.midezo.clone.ui.notifications.adapter.NotificationAdapter.BlockWrapper

/**
 * Base class for Notification ViewHolders.
 */
abstract class NotificationBlockViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {

    /** Binds a notification block to the view holder. */
    abstract fun bind(wrapper: BlockWrapper<*>)
}
