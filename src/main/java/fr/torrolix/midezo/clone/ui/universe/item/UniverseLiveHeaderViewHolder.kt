/*
 * Binds the live header row: each bind sets the refresh callback and stamps the label with the
 * current time.
 */
package fr.torrolix.midezo.clone.ui.universe.item

import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.UniverseHeaderLiveItemBinding
import fr.torrolix.midezo.clone.ui.universe.adapter.UniverseBlockAdapter
import fr.torrolix.midezo.clone.utils.DateUtils
import java.time.Instant

class UniverseLiveHeaderViewHolder(
    val binding: UniverseHeaderLiveItemBinding,
    val onRefreshClicked: () -> Unit,
) : UniverseBlockViewHolder(binding) {

    override fun bind(wrapper: UniverseBlockAdapter.BlockWrapper<*>) = with(binding) {
        directHeaderUpdateTextView.setOnClickListener { onRefreshClicked() }
        // The time comes from Instant.now() at bind, so the label shows when the row was last
        // bound, not when the data was fetched.
        directHeaderUpdateTextView.text = directHeaderUpdateTextView.context.getString(
            R.string.updated_at,
            DateUtils.toFormat(Instant.now(), DateUtils.DateFormat.TIME),
        )
    }
}
