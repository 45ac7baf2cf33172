package app.ui.listeners

import androidx.viewbinding.ViewBinding
import ui.universe.adapter.UniverseAdapter

/**
 * For blocks with no content. The binding goes straight to the base class.
 */
class EmptyBlockHolder(
    binding: ViewBinding
) : UniverseViewHolder(binding) {

    // Nothing to bind for this block.
    override fun bind(item: UniverseAdapter.UniverseItem<*>) {
    }
}
