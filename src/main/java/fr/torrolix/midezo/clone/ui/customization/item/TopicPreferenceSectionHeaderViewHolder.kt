/*
 * Binds a section title row by copying the string from a TopicSectionHeaderWrapper into the title
 * view.
 */
package fr.torrolix.midezo.clone.ui.customization.item

import fr.torrolix.midezo.clone.databinding.TopicPreferenceSectionHeaderBinding
import fr.torrolix.midezo.clone.ui.customization.adapter.TopicPreferenceAdapter

class TopicPreferenceSectionHeaderViewHolder(val binding: TopicPreferenceSectionHeaderBinding) :
    TopicPreferenceViewHolder(binding) {
    override fun bind(wrapper: TopicPreferenceAdapter.TopicPreferenceWrapper<*>) {
        if (wrapper is TopicPreferenceAdapter.TopicPreferenceWrapper.TopicSectionHeaderWrapper) {
            val title = wrapper.data
            // A null title skips the assignment, so a reused holder keeps the text it showed
            // before.
            title?.let {
                binding.sectionTitle.text = it
            }
        }
    }
}
