package fr.torrolix.midezo.clone.ui.universe.item

import fr.torrolix.midezo.clone.databinding.LoaderItemBinding
import fr.torrolix.midezo.clone.ui.universe.adapter.UniverseBlockAdapter

/**
 * Loading row; the same view is shown for any wrapper.
 */
class LoaderViewHolder(
    binding: LoaderItemBinding
) : UniverseBlockViewHolder(binding) {
    override fun bind(wrapper: UniverseBlockAdapter.BlockWrapper<*>) {
        // Nothing to bind: the loader item shows no data
    }
}
