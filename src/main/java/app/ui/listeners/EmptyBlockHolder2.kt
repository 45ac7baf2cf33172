/*
 * A holder for blocks that need no binding.
 */
package app.ui.listeners

import bindings.ItemBinding
import ui.universe.adapter.UniverseAdapter.UniverseItem

/** Holder whose bind does nothing. */
class EmptyBlockHolder2(binding: ItemBinding) : UniverseViewHolder(binding) {
    override fun bind(item: UniverseItem<*>) {}
}
