/*
 * Fills the generic empty row of the publication list with fixed no-content title and subtitle
 * resources, whatever wrapper it is given.
 */
package fr.torrolix.midezo.clone.ui.kiosk.edition.item

import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.GenericEmptyItemBinding
import fr.torrolix.midezo.clone.ui.kiosk.edition.PublicationAdapter.PublicationItemViewHolder
import fr.torrolix.midezo.clone.ui.kiosk.edition.PublicationAdapter.PublicationWrapper

class PublicationEmptyViewHolder(val binding: GenericEmptyItemBinding) : PublicationItemViewHolder(binding) {

    /**
     * The wrapper is ignored, so every bind writes the same two strings.
     */
    override fun bind(wrapper: PublicationWrapper) {
        binding.genericEmptyItemTitle.setText(R.string.universeFragment_no_content_title)
        binding.genericEmptyItemSubtitle.setText(R.string.universeFragment_no_content_subtitle)
    }
}
