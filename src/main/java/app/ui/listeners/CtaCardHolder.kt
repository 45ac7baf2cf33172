/*
 * Shows a CTA block as a card whose surface and button both call the same handler with the block.
 * Items of another type, or with a null value, leave the views and listeners from the previous
 * bind in place.
 */
package app.ui.listeners

import android.view.View
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import app.ui.binding2.CtaCardBinding
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment
import ui.universe.adapter.UniverseAdapter.UniverseItem

/**
 * CTA card block holder
 */
class CtaCardHolder(
    private val binding: CtaCardBinding,
    private val onCtaClicked: UniverseFragment.CtaClickHandler,
) : UniverseViewHolder(
    binding
) {

    /**
     * Binds [UniverseItem.CtaCardItem]
     */
    override fun bind(item: UniverseItem<*>) {
        if (item is UniverseItem.CtaCardItem) {
            val value = item.value as UniverseBlockEntity.Cta?
            value?.let { cta ->
                with(binding) {
                    card.setOnClickListener { onCtaClicked(cta) }
                    titleView.run {
                        titleView.text = cta.title
                        // Only a null title hides the view; an empty string counts as present and
                        // stays visible.
                        visibility = if (cta.title != null) View.VISIBLE else View.GONE
                    }
                    button.setOnClickListener { onCtaClicked(cta) }
                }
            }
        }
    }
}
