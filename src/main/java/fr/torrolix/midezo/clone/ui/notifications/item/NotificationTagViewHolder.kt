/*
 * Shows one notification tag as a labelled switch and reports each toggle to the given callback,
 * along with the item's position in the adapter.
 */
package fr.torrolix.midezo.clone.ui.notifications.item

import fr.torrolix.midezo.clone.databinding.NotificationItemBinding
import fr.torrolix.midezo.clone.ui.notifications.adapter.NotificationAdapter.BlockWrapper

/**
 * `ViewHolder` for notification tag elements.
 */
class NotificationTagViewHolder(
    private val binding: NotificationItemBinding,
    private val onCheckChangedListener: (pushTag: Int, isChecked: Boolean) -> Unit,
) : NotificationBlockViewHolder(binding) {
    companion object {
        const val TAG_VIEW_TYPE = 0
    }

    override fun bind(wrapper: BlockWrapper<*>) {
        val tagBlock = (wrapper as? BlockWrapper.TagWrapper) ?: return

        val tagEntity = tagBlock.data

        with(binding) {
            notificationSwitch.text = tagEntity.label
            notificationSwitch.isEnabled = tagBlock.enabled
            // Listener is detached while the state is restored so that no callback fires
            notificationSwitch.setOnCheckedChangeListener { _, _ -> }
            // A disabled tag always shows as unchecked, whatever its stored checked value.
            notificationSwitch.isChecked = tagBlock.enabled && tagBlock.checked

            // When the tag is disabled, the empty listener set above stays in place, so no toggle
            // reaches the callback.
            if (tagBlock.enabled) {
                // The first callback argument is the adapter position at the time of the toggle,
                // whatever the parameter name says.
                notificationSwitch.setOnCheckedChangeListener { _, isChecked ->
                    onCheckChangedListener.invoke(bindingAdapterPosition, isChecked)
                }
            }
        }
    }
}
