/*
 * Binds a default call-to-action block as a clickable text view whose click reports the block's
 * `Cta` to `onCtaClick`.
 */
package fr.torrolix.midezo.clone.ui.article.item

import com.midezo.kmm.logic.article.ArticleBlockEntity
import fr.torrolix.midezo.clone.databinding.UniverseDefaultCtaItemBinding
import fr.torrolix.midezo.clone.ui.article.adapter.ArticleBlockFactory.BlockWrapper

class ArticleDetailsDefaultCtaViewHolder(
    private val binding: UniverseDefaultCtaItemBinding,
    private val onCtaClick: (ArticleBlockEntity.Cta) -> Unit
) : ArticleDetailsViewHolder(binding) {

    override fun bind(wrapper: BlockWrapper<*>) {
        if (wrapper !is BlockWrapper.DefaultCta) return
        val data = wrapper.data as ArticleBlockEntity.Cta? ?: return
        // Both title and URL must be non-blank; otherwise the view is not touched and keeps
        // whatever it showed before.
        if (data.title.isNullOrBlank() || data.url.isNullOrBlank()) return

        with(binding) {
            // The root view itself carries the title and the click listener.
            root.text = data.title
            root.setOnClickListener {
                onCtaClick.invoke( data)
            }
        }
    }

}
