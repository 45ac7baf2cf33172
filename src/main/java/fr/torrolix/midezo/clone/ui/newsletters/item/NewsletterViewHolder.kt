/*
 * Binds one newsletter preference to a row with a switch, a colored card, an optional image, a
 * title and a subtitle. The switch state is set on every bind. Each toggle, whether from the
 * switch or from a tap on the row, passes a copy of the entity with the new enabled value to the
 * callback. The card color comes from the current UI mode and the entity's hex strings.
 */
package fr.torrolix.midezo.clone.ui.newsletters.item

import android.graphics.Color
import android.view.View

import coil.load
import coil.size.Scale

import com.midezo.kmm.logic.user.NewsletterPreferenceEntity

import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.NewsletterItemBinding
import fr.torrolix.midezo.clone.ui.newsletters.adapter.NewslettersAdapter
import fr.torrolix.midezo.clone.utils.ColorUtils
import fr.torrolix.midezo.clone.utils.UiModeUtils

import androidx.core.content.ContextCompat

class NewsletterViewHolder(
    private val binding: NewsletterItemBinding,
    private val onSwitchStateChanged: (entity: NewsletterPreferenceEntity) -> Unit
) : NewsletterBlockViewHolder(binding) {

    companion object {
        /**
         * Must equal the viewType stored by NewsletterWrapper so that the adapter's
         * onCreateViewHolder creates this holder.
         */
        const val VIEW_TYPE = 0
    }

    override fun bind(wrapper: NewslettersAdapter.BlockWrapper<out Any>) {
        (wrapper as? NewslettersAdapter.BlockWrapper.NewsletterWrapper)?.data?.let { data ->
            val context = binding.root.context

            // The listener is removed first so that setting isChecked on a recycled row does not
            // fire the previous row's callback; a null enabled counts as off.
            binding.newsletterSwitch.setOnCheckedChangeListener(null)
            binding.newsletterSwitch.isChecked = data.enabled == true

            binding.newsletterSwitch.setOnCheckedChangeListener { _, isChecked ->
                onSwitchStateChanged(data.copy(enabled = isChecked))
            }

            // The rest of the view is only refreshed when the displayed content changed
            if (binding.titleTextView.text != data.text) {
                val contentColor = data.let {
                    // Dark mode reads backgroundColorDark, otherwise backgroundColor; a value that
                    // fails isValidHexColor falls back to grey_6.
                    if (UiModeUtils.isInDarkMode(context)) {
                        it.backgroundColorDark
                    } else {
                        it.backgroundColor
                    }
                }.let {
                    // Color in shared code is a HexColor String ("#FFFFFF")
                    if (ColorUtils.isValidHexColor(it)) {
                        Color.parseColor(it)
                    } else {
                        ContextCompat.getColor(context, R.color.grey_6)
                    }
                }

                binding.contentLayout.background = ColorUtils.getCornerBackgroundDrawable(
                    backgroundColor = contentColor,
                    radiusPx = context.resources.getDimension(R.dimen.radius_smaller)
                )
                binding.newsletterImageView.apply {
                    visibility = if (data.picture == null) View.GONE else View.VISIBLE
                    // The load is queued on the view's message queue, so it runs after the current
                    // bind pass; a null picture also hides the view.
                    post {
                        this.load(data.picture) {
                            crossfade(true)
                            scale(Scale.FIT)
                        }
                    }
                }

                binding.titleTextView.text = data.title
                binding.subtitleTextView.text = data.text

                binding.root.setOnClickListener {
                    // Flipping the switch triggers its own listener, so a tap on the row reports
                    // the change through the same callback.
                    binding.newsletterSwitch.isChecked = !binding.newsletterSwitch.isChecked
                }
            }
        }
    }
}
