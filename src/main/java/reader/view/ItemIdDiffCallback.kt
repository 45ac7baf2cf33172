package reader.view

import androidx.recyclerview.widget.DiffUtil
import app.tasks4.PageItem

/**
 * Both items must be PageItem, or the casts throw.
 */
class ItemIdDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any) =
            (oldItem as PageItem).run {
                // Page number decides identity; full equality decides whether to rebind.
                page.number == (newItem as PageItem).page.number
            }

    override fun areContentsTheSame(oldItem: Any, newItem: Any) =
            (oldItem as PageItem).equals(newItem as PageItem)
}
