/*
 * Base holder for universe rows: it wraps a binding's root, and each subclass binds items itself.
 */
package app.ui.listeners

import androidx.recyclerview.widget.RecyclerView
import ui.universe.adapter.UniverseAdapter
import viewbinding.ItemBinding

abstract class UniverseViewHolder(binding: ItemBinding) : RecyclerView.ViewHolder(binding.root) {
    abstract fun bind(universeItem: UniverseAdapter.UniverseItem<*>)
}
