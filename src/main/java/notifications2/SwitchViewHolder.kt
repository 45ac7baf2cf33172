/*
 * Binds one tag row: the switch shows the tag's label, takes its enabled and checked state from
 * the item, and reports changes through a listener tied to that tag.
 */
package notifications2

import app.ui.binding2.ConstraintTextSwitchBinding
import com.google.android.material.materialswitch.MaterialSwitch
import notifications.NotificationsAdapter.AdapterItem
import notifications.ToggleListener

/**
 * Holds the switch for one Tag
 */
class SwitchViewHolder(
    val binding: ConstraintTextSwitchBinding,
    val listener: ToggleListener
) : ItemViewHolder(binding.root) {


    override fun bind(item: AdapterItem<*>) {
        // Items that are not tags leave the row as it was.
        val tagItem = item as? AdapterItem.TagItem ?: return

        (binding.textView as MaterialSwitch).text = tagItem.data.label

        (binding.textView as MaterialSwitch).isEnabled = tagItem.enabled

        (binding.textView as MaterialSwitch).setOnCheckedChangeListener { _, _ -> }
        (binding.textView as MaterialSwitch).isChecked = tagItem.enabled && tagItem.checked


        // A disabled row keeps the empty listener, so toggling it reports nothing, and it is shown
        // unchecked whatever its checked flag says.
        if(tagItem.enabled){
            (binding.textView as MaterialSwitch).setOnCheckedChangeListener(SwitchToggleListener(this, tagItem.data))
        }
    }

    companion object {
        const val viewType = 0

    }
}
