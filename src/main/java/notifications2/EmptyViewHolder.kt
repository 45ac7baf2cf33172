/*
 * A view holder that shows its view as it is and binds no item data.
 */
package notifications2

import android.view.View
import notifications.NotificationsAdapter.AdapterItem

class EmptyViewHolder(view: View) : ItemViewHolder(view) {

    override fun bind(item: AdapterItem<*>) {
        // Nothing to bind
    }
}
