/*
 * Shows the loading row with two fixed header strings; the bound item is ignored, so every loading
 * item looks the same.
 */
package app.kiosk.viewholders

import app.ui.binding2.LoadingBinding
import kiosk.edition.PublicationsAdapter

class LoadingViewHolder(val binding: LoadingBinding) :
    PublicationsAdapter.ItemViewHolder(binding.root) {

    override fun bind(item: PublicationsAdapter.ListItem) {
        binding.titleText.setText(R.string.publications_header_option_3)
        binding.subtitleText.setText(R.string.publications_header_option_2)
    }
}
