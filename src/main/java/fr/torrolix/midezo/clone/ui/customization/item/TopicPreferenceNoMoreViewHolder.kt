/*
 * View holder for the list's closing row. Its bind ignores the wrapper, so the row shows only what
 * its inflated layout contains.
 */
package fr.torrolix.midezo.clone.ui.customization.item

import fr.torrolix.midezo.clone.databinding.TopicPreferenceNoMoreItemBinding
import fr.torrolix.midezo.clone.ui.customization.adapter.TopicPreferenceAdapter

class TopicPreferenceNoMoreViewHolder(binding: TopicPreferenceNoMoreItemBinding) :
    TopicPreferenceViewHolder(binding) {
    override fun bind(wrapper: TopicPreferenceAdapter.TopicPreferenceWrapper<*>) {

    }
}
