/*
 * Binds the refresh row: its button gets a HomeClickHandler tied to this holder, and its label
 * carries the time of the latest bind.
 */
package app.ui.listeners

import com.google.android.material.button.MaterialButton
import app.ui.binding.RecyclerSwitchBinding
import app.ui.HomeClickHandler
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment
import ui.universe.adapter.UniverseAdapter
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

class RefreshHolder(
    val binding: RecyclerSwitchBinding,
    val onRefreshClicked: UniverseFragment.RefreshHandler
) : UniverseViewHolder(binding) {

    override fun bind(item: UniverseAdapter.UniverseItem<*>) {
        (binding.refreshButton as MaterialButton).apply {
            setOnClickListener(HomeClickHandler(this@RefreshHolder, 1))
            // The time uses pattern HH':'mm in the device zone, e.g. 14:05, read when bind runs,
            // so it only changes when the row is bound again.
            text = context.getString(
                2132083840,
                DateTimeFormatter
                    .ofPattern("HH':'mm")
                    .withLocale(Locale.getDefault())
                    .withZone(ZoneId.systemDefault())
                    .format(Instant.now())
            )
        }
    }
}
