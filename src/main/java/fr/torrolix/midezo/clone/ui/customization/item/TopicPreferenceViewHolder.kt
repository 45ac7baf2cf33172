/*
 * Base for the topic preference rows: it holds the binding's root view and makes each subclass
 * fill its views from a wrapper in bind.
 */
package fr.torrolix.midezo.clone.ui.customization.item

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import fr.torrolix.midezo.clone.ui.customization.adapter.TopicPreferenceAdapter

abstract class TopicPreferenceViewHolder(binding: ViewBinding) :
    RecyclerView.ViewHolder(binding.root) {
    abstract fun bind(wrapper: TopicPreferenceAdapter.TopicPreferenceWrapper<*>)
}
