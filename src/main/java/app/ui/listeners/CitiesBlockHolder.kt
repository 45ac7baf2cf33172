/*
 * Binds a city title block: items of other types are ignored, and the title text and button
 * listener are set again on every bind.
 */
package app.ui.listeners

import com.midezo.kmm.logic.universe.UniverseBlockEntity
import databinding.CityTitleBinding
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment
import ui.universe.adapter.UniverseAdapter.UniverseItem

/**
 * Cities block holder
 */
class CitiesBlockHolder(
    private val binding: CityTitleBinding,
    private val onCitiesClicked: UniverseFragment.SearchCityOpener,
) : UniverseViewHolder(
    binding
) {

    /**
     * Binds [UniverseItem.CityTitleItem]
     */
    override fun bind(item: UniverseItem<*>) {
        if (item is UniverseItem.CityTitleItem) {
            // The cast is to a non-null type, so a CityTitleItem whose value is null fails here.
            val block = item.value as UniverseBlockEntity.CityTitle
            binding.run {
                titleView.text = block.title
                button.setOnClickListener { onCitiesClicked() }
            }
        }
    }
}
