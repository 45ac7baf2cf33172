/*
 * Binds a default Cta row whose root view is itself the text view. It shows the Cta title and
 * sends taps to onCtaClick only when the Cta has both a title and a URL. Other wrapper types and a
 * null Cta leave the row unchanged.
 */
package fr.torrolix.midezo.clone.ui.universe.item

import android.view.View
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import fr.torrolix.midezo.clone.databinding.UniverseDefaultCtaItemBinding
import fr.torrolix.midezo.clone.ui.universe.adapter.UniverseBlockAdapter

class UniverseDefaultCtaViewHolder(
    private val binding: UniverseDefaultCtaItemBinding,
    private val onCtaClick: (UniverseBlockEntity.Cta) -> Unit
) : UniverseBlockViewHolder(binding) {


    /* * * * * * * * * * * * * * * * * * * * * * * * *
     *                 Public methods                *
     * * * * * * * * * * * * * * * * * * * * * * * * */

    override fun bind(wrapper: UniverseBlockAdapter.BlockWrapper<*>) {
        (wrapper as? UniverseBlockAdapter.BlockWrapper.DefaultCta)?.run {
            val defaultCta = data ?: return@run
            val title = defaultCta.title
            val url = defaultCta.url
            // Both fields must hold non-blank text; for example, the title "Read more" with a url
            // of null or "  " gives false.
            val canOpen = !(title.isNullOrBlank() || url.isNullOrBlank())

            with(binding.root) {
                // When it cannot open, the text and click listener are cleared.
                if (canOpen) {
                    text = defaultCta.title
                    // The listener is replaced on each bind, so a reused row never keeps the Cta
                    // of an earlier item while it can open.
                    setOnClickListener(DefaultCtaClickListener(this@UniverseDefaultCtaViewHolder, defaultCta))
                } else {
                    text = ""
                    setOnClickListener(null)
                }
            }
        }
    }


    /* * * * * * * * * * * * * * * * * * * * * * * * *
     *                Internal class                 *
     * * * * * * * * * * * * * * * * * * * * * * * * */

    private class DefaultCtaClickListener(private val holder: UniverseDefaultCtaViewHolder, private val defaultCta: UniverseBlockEntity.Cta) :
        View.OnClickListener {

        override fun onClick(v: View) {
            holder.onCtaClick(defaultCta)
        }
    }
}
