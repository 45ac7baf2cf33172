package notifications2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import notifications.NotificationsAdapter.AdapterItem

/**
 * View holder for the notifications list
 */
abstract class ItemViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {


    /**
     * Called on every bind; the shown implementations ignore items of another type.
     */
    abstract fun bind(item: AdapterItem<*>)
}
