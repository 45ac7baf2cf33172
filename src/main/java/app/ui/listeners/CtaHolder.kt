/*
 * Shows a CTA block as a clickable title only when both its title and its link are present.
 */
package app.ui.listeners

import com.midezo.kmm.logic.universe.UniverseBlockEntity
import databinding.CtaBinding
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment
import ui.universe.adapter.UniverseAdapter.UniverseItem

/**
 * CTA block holder
 */
class CtaHolder(
    private val binding: CtaBinding,
    private val onCtaClick: UniverseFragment.CtaClickHandler,
) : UniverseViewHolder(
    binding
) {

    /**
     * Binds [UniverseItem.CtaItem]
     */
    override fun bind(item: UniverseItem<*>) {
        if (item is UniverseItem.CtaItem) {
            // A null value, or a failed check, returns from the let and leaves the views as they
            // were. For example, title Shop with link "   " is skipped, because a blank value
            // counts as missing.
            val value = item.value as UniverseBlockEntity.Cta?
            value?.let { cta ->
                // Both the title and the link are required
                if (cta.title.isNullOrBlank() || cta.link.isNullOrBlank()) return@let
                with(binding) {
                    titleView.run {
                        text = cta.title
                        setOnClickListener { onCtaClick(cta) }
                    }
                }
            }
        }
    }
}
