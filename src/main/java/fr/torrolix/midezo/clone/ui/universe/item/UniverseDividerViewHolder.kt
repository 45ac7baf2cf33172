/*
 * Holder for a divider row, which carries no data: bind ignores the wrapper, so the row stays
 * exactly as inflated.
 */
package fr.torrolix.midezo.clone.ui.universe.item

import fr.torrolix.midezo.clone.databinding.UniverseDividerItemBinding
import fr.torrolix.midezo.clone.ui.universe.adapter.UniverseBlockAdapter

class UniverseDividerViewHolder(binding: UniverseDividerItemBinding) : UniverseBlockViewHolder(binding) {


    /* * * * * * * * * * * * * * * * * * * * * * * * *
     *                 Public methods                *
     * * * * * * * * * * * * * * * * * * * * * * * * */

    override fun bind(wrapper: UniverseBlockAdapter.BlockWrapper<*>) {
        // Do nothing
    }
}
