/*
 * Fills the subtitle and title from fixed string resources on every bind, without checking the
 * item's type.
 */
package app.ui.listeners

import databinding.LabelsBinding
import ui.universe.adapter.UniverseAdapter.UniverseItem

/**
 * Labels block holder
 */
class LabelsHolder(private val binding: LabelsBinding) : UniverseViewHolder(
    binding
) {

    /**
     * Binds [UniverseItem.LabelsItem]
     */
    override fun bind(item: UniverseItem<*>) {
        binding.run {
            subtitleView.text = root.context.getText(2132083838)
            titleView.text = root.context.getText(2132083837)
        }
    }
}
