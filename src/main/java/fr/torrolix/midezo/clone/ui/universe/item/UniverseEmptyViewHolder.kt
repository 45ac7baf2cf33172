/*
 * Shows the fixed no-content title and subtitle from string resources for any wrapper it is given,
 * without reading the wrapper.
 */
package fr.torrolix.midezo.clone.ui.universe.item

import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.ArticleEmptyItemBinding
import fr.torrolix.midezo.clone.ui.universe.adapter.UniverseBlockAdapter

class UniverseEmptyViewHolder(private val binding: ArticleEmptyItemBinding) : UniverseBlockViewHolder(binding) {


    /* * * * * * * * * * * * * * * * * * * * * * * * *
     *                 Public methods                *
     * * * * * * * * * * * * * * * * * * * * * * * * */

    override fun bind(wrapper: UniverseBlockAdapter.BlockWrapper<*>) {
        with(binding) {
            // getText keeps any styling in the string resources, which getString would drop.
            articleEmptyItemTitle.text = root.context.getText(R.string.universeFragment_no_content_title)
            articleEmptyItemSubtitle.text = root.context.getText(R.string.universeFragment_no_content_subtitle)
        }
    }
}
