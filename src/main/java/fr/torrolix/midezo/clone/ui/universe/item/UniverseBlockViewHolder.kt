/*
 * Base for the universe row holders: it gives the binding's root to RecyclerView and requires a
 * bind for each wrapper.
 */
package fr.torrolix.midezo.clone.ui.universe.item

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import fr.torrolix.midezo.clone.ui.universe.adapter.UniverseBlockAdapter

abstract class UniverseBlockViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
    abstract fun bind(wrapper: UniverseBlockAdapter.BlockWrapper<*>)
}
