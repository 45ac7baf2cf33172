/*
 * Binds a Cta row in which taps on the whole row and on its inner button both send the same Cta to
 * onCtaClicked. The title is shown only when the Cta has one. bind does nothing for other wrapper
 * types or a null Cta, so the views keep their previous state.
 */
package fr.torrolix.midezo.clone.ui.universe.item

import android.view.View
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import fr.torrolix.midezo.clone.databinding.UniverseCtaCrunchoItemBinding
import fr.torrolix.midezo.clone.ui.universe.adapter.UniverseBlockAdapter

class UniverseCtaViewHolder(
    private val binding: UniverseCtaCrunchoItemBinding,
    private val onCtaClicked: (UniverseBlockEntity.Cta) -> Unit
) : UniverseBlockViewHolder(binding) {


    /* * * * * * * * * * * * * * * * * * * * * * * * *
     *                 Public methods                *
     * * * * * * * * * * * * * * * * * * * * * * * * */

    override fun bind(wrapper: UniverseBlockAdapter.BlockWrapper<*>) {
        (wrapper as? UniverseBlockAdapter.BlockWrapper.Cta)?.run {
            val crunchoCta = data ?: return@run

            with(binding) {
                root.setOnClickListener(CtaRootClickListener(this@UniverseCtaViewHolder, crunchoCta))

                universeCtaItemTitle.text = crunchoCta.title
                // A null title hides the view; any non-null title keeps it visible, even an empty
                // one.
                universeCtaItemTitle.visibility = if (crunchoCta.title != null) View.VISIBLE else View.GONE
                // Tapping the button and tapping the row outside it both end in onCtaClicked with
                // the same Cta, through two separate listener classes.
                universeCtaItemButton.setOnClickListener(CtaButtonClickListener(this@UniverseCtaViewHolder, crunchoCta))
            }
        }
    }


    /* * * * * * * * * * * * * * * * * * * * * * * * *
     *                Internal class                 *
     * * * * * * * * * * * * * * * * * * * * * * * * */

    private class CtaRootClickListener(private val holder: UniverseCtaViewHolder, private val crunchoCta: UniverseBlockEntity.Cta) :
        View.OnClickListener {

        /**
         * Fires for taps on the row outside the button.
         */
        override fun onClick(v: View) {
            holder.onCtaClicked(crunchoCta)
        }
    }

    private class CtaButtonClickListener(private val holder: UniverseCtaViewHolder, private val crunchoCta: UniverseBlockEntity.Cta) :
        View.OnClickListener {

        override fun onClick(v: View) {
            holder.onCtaClicked(crunchoCta)
        }
    }
}
