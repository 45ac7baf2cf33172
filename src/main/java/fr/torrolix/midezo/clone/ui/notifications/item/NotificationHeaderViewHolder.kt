/*
 * Shows the two top switches of the notification list: one turns notifications on or off as a
 * whole, the other turns on all of them at once. Each change goes back through the two callbacks
 * given at construction.
 */
package fr.torrolix.midezo.clone.ui.notifications.item

import fr.torrolix.midezo.clone.databinding.NotificationHeaderBinding
import fr.torrolix.midezo.clone.ui.notifications.adapter.NotificationAdapter.BlockWrapper

/**
 * `ViewHolder` for the notification header.
 *
 * This contains the major switches.
 */
class NotificationHeaderViewHolder(
    private val binding: NotificationHeaderBinding,
    private val onActivateNotificationsClicked: (Boolean) -> Unit,
    private val onAllowAllNotificationsClicked: (Boolean) -> Unit,
) : NotificationBlockViewHolder(binding) {
    companion object {
        const val HEADER_VIEW_TYPE = 0
    }

    // -----------------
    // LIFECYCLE METHODS
    // -----------------

    override fun bind(wrapper: BlockWrapper<*>) {
        // Any wrapper other than a header leaves the views as they were.
        val headerBlock = (wrapper as? BlockWrapper.HeaderWrapper) ?: return

        with(binding) {
            // Listeners are detached while the state is restored so that no callback fires
            manageSwitch.setOnCheckedChangeListener { _, _ -> }
            manageSwitch.isChecked = headerBlock.isBatchEnabled
            manageSwitch.setOnCheckedChangeListener { _, isChecked -> onActivateNotificationsClicked.invoke(isChecked) }
            notificationHeaderEnableAllSwitch.isEnabled = headerBlock.isBatchEnabled
            notificationHeaderEnableAllSwitch.setOnCheckedChangeListener { _, _ -> }
            // The second switch shows as checked only when the first is on too; for example,
            // isBatchEnabled false with areAllEnabled true gives a disabled, unchecked switch.
            notificationHeaderEnableAllSwitch.isChecked = headerBlock.isBatchEnabled && headerBlock.areAllEnabled
            notificationHeaderEnableAllSwitch.setOnCheckedChangeListener { _, isChecked -> onAllowAllNotificationsClicked.invoke(isChecked) }
        }
    }
}
