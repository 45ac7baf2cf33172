/*
 * Binds a batch header row with two switches: one turns notifications on or off for the batch, the
 * other allows all of them. Items of any other type are ignored.
 */
package notifications2

import app.ui.binding.ConstraintPairBinding
import com.google.android.material.materialswitch.MaterialSwitch
import fr.torrolix.midezo.clone.ui.notifications.ActivateNotificationsCallback
import fr.torrolix.midezo.clone.ui.notifications.AllowAllNotificationsCallback
import notifications.NotificationsAdapter.AdapterItem

class AllowNotificationsViewHolder(
    val binding: ConstraintPairBinding,
    val onActivateNotificationsClicked: ActivateNotificationsCallback,
    val onAllowAllNotificationsClicked: AllowAllNotificationsCallback
) : ItemViewHolder(binding.root) {
    /**
     * Before isChecked is set, each switch gets an empty listener, so restoring state on a
     * recycled holder does not fire the previous item's listener. The real listener is attached
     * only after that. The second switch is disabled and shown unchecked whenever the batch is
     * off, whatever areAllEnabled says.
     */
    override fun bind(item: AdapterItem<*>) {
        if(item !is AdapterItem.BatchHeaderItem) return

        (binding.view as MaterialSwitch).setOnCheckedChangeListener { _, _ -> }

        /**
         * Activate/Deactivate notifications
         */
        (binding.view as MaterialSwitch).isChecked = item.isBatchEnabled
        (binding.view as MaterialSwitch).setOnCheckedChangeListener(ActivateToggleListener(this))

        /**
         * Allow/Disallow all notifications
         */
        (binding.view1 as MaterialSwitch).isEnabled = item.isBatchEnabled
        (binding.view1 as MaterialSwitch).setOnCheckedChangeListener { _, _ -> }
        (binding.view1 as MaterialSwitch).isChecked = item.isBatchEnabled && item.areAllEnabled
        (binding.view1 as MaterialSwitch).setOnCheckedChangeListener(AllowAllToggleListener(this))
    }

    companion object {
        const val viewType = 0

    }
}
