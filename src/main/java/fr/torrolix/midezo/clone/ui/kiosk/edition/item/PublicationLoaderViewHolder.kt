/*
 * Row holder for the loading item of the publication list; its layout needs no data.
 */
package fr.torrolix.midezo.clone.ui.kiosk.edition.item

import fr.torrolix.midezo.clone.databinding.PublicationLoaderItemBinding
import fr.torrolix.midezo.clone.ui.kiosk.edition.PublicationAdapter.PublicationItemViewHolder
import fr.torrolix.midezo.clone.ui.kiosk.edition.PublicationAdapter.PublicationWrapper

class PublicationLoaderViewHolder(binding: PublicationLoaderItemBinding) : PublicationItemViewHolder(binding) {

    /**
     * Binding does nothing, so any wrapper leaves the row unchanged.
     */
    override fun bind(wrapper: PublicationWrapper) = Unit
}
