/*
 * A block holder whose bind does nothing, so its view stays as it was inflated.
 */
package app.audio.holders

import android.view.View
import fr.torrolix.midezo.clone.ui.audio.AudioAdapter

class EmptyViewHolder(
    view: View,
) : AudioAdapter.BlockViewHolder(view) {
    override fun bind(block: AudioAdapter.AudioBlock<*>) {
        // DO nothing here
    }
}
