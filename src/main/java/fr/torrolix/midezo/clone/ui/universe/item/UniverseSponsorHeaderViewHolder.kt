/*
 * Renders a sponsor header block: background and text colours come from the dark or light hex
 * strings in the block data, chosen by UI mode, with theme colour resources as the fallback. The
 * background colour tints the root, the text colour goes to both label and description, and the
 * logo is loaded with Coil in a task posted to its view.
 */
package fr.torrolix.midezo.clone.ui.universe.item

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import androidx.core.content.ContextCompat
import coil.load
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.UniverseSponsorHeaderItemBinding
import fr.torrolix.midezo.clone.ui.universe.adapter.UniverseBlockAdapter
import fr.torrolix.midezo.clone.utils.ColorUtils
import fr.torrolix.midezo.clone.utils.UiModeUtils

class UniverseSponsorHeaderViewHolder(
    private val context: Context,
    private val binding: UniverseSponsorHeaderItemBinding,
) : UniverseBlockViewHolder(binding) {

    override fun bind(wrapper: UniverseBlockAdapter.BlockWrapper<*>) {
        // Any other wrapper type leaves the views untouched.
        wrapper as? UniverseBlockAdapter.BlockWrapper.SponsorHeader ?: return

        val backgroundColor =
            if (UiModeUtils.isInDarkMode(context)) wrapper.data.backgroundColorDark
            else wrapper.data.backgroundColor
        // A hex string that fails validation, for example an empty dark colour in dark mode, falls
        // back to R.color.secondaryBackground and never reaches Color.parseColor.
        val backgroundColorInt =
            backgroundColor.takeIf { ColorUtils.isValidHexColor(it) }?.let { Color.parseColor(it) }
                ?: ContextCompat.getColor(context, R.color.secondaryBackground)

        val textColor =
            if (UiModeUtils.isInDarkMode(context)) wrapper.data.textColorDark
            else wrapper.data.textColor
        val textColorInt = textColor.takeIf { ColorUtils.isValidHexColor(it) }?.let { Color.parseColor(it) }
            ?: ContextCompat.getColor(context, R.color.onSecondaryBackground)

        binding.apply {
            // A tint recolours the layout's own background drawable instead of replacing it, so
            // its shape is kept.
            root.backgroundTintList = ColorStateList.valueOf(backgroundColorInt)

            // Load the logo once the view has been laid out
            ivSponsorLogo.post {
                val logoUrl = wrapper.data.sponsor.logo
                ivSponsorLogo.load(logoUrl) {
                    crossfade(true)
                }
            }

            tvSponsorLabel.setTextColor(textColorInt)
            tvSponsorDescription.setTextColor(textColorInt)

            tvSponsorLabel.text = wrapper.data.sponsor.label
            tvSponsorDescription.text = wrapper.data.text
        }
    }
}
