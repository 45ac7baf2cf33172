package app.kiosk.viewholders

import android.view.View
import kiosk.edition.PublicationsAdapter

class EmptyViewHolder(view: View) : PublicationsAdapter.ItemViewHolder(view) {

    override fun bind(item: PublicationsAdapter.ListItem) {
        // No data to bind for empty state
    }
}
