/*
 * Binds the footer premium call-to-action to a button panel whose tap reports the Cta entity
 * through onPremiumCtaClicked. Only CtaFooterBlock blocks are bound; any other block leaves the
 * panel as it was.
 */
package app.audio.holders

import app.ui.binding.ButtonPanelBinding
import android.widget.TextView
import com.midezo.kmm.logic.audio.AudioPageBlockEntity
import fr.torrolix.midezo.clone.core.inapp.FentenoUtils
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.audio.AudioAdapter
import fr.torrolix.midezo.clone.ui.audio.CtaFallbackRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class PremiumCtaViewHolder(
    val binding: ButtonPanelBinding,
    val onPremiumCtaClicked: CtaFallbackRef,
) : AudioAdapter.BlockViewHolder(binding.root) {

    override fun bind(block: AudioAdapter.AudioBlock<*>) {
        when (
            val data = block
                .takeIf { it is AudioAdapter.AudioBlock.CtaFooterBlock }
        ) {
            is AudioAdapter.AudioBlock.CtaFooterBlock -> {
                (data.entity as AudioPageBlockEntity.Cta)
                    .let { cta ->
                        (cta.planId ?: "content-monthly").let {
                            binding.apply {
                                (view as TextView).text = cta.title ?: root.context.getString(R.string.remove_ads)
                                CoroutineScope(Dispatchers.Main).async {
                                    FentenoUtils.fetchPlanFullPrice(it) { _ -> }
                                }
                                root.setOnClickListener { onPremiumCtaClicked(cta) }
                            }
                        }
                    }
            }
            else -> Unit
        }
    }
}
