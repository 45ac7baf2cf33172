/*
 * Binds a row whose text comes from a string resource id carried by an integer item; other item
 * types leave the text unchanged.
 */
package notifications2

import app.ui.binding2.TextItemBinding
import notifications.NotificationsAdapter.AdapterItem

/**
 * Holds text item
 */
class TextViewHolder(
    val binding: TextItemBinding
): ItemViewHolder(binding.root) {
    override fun bind(item: AdapterItem<*>) {
        if(item !is AdapterItem.IntegerItem) return

        binding.textView.text = binding.rootLayout.context.getString(item.value)
    }
}
