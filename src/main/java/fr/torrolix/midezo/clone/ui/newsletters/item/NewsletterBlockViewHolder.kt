/*
 * Base holder for the newsletter list, letting the adapter bind any BlockWrapper without knowing
 * the concrete row type.
 */
package fr.torrolix.midezo.clone.ui.newsletters.item

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import fr.torrolix.midezo.clone.ui.newsletters.adapter.NewslettersAdapter

abstract class NewsletterBlockViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
    abstract fun bind(wrapper: NewslettersAdapter.BlockWrapper<out Any>)
}
