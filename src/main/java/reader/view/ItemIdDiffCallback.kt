/*
 * Diff rules for PageItem lists: items match by their page's number and are unchanged only when
 * equals holds for the whole PageItem.
 */
package reader.view

import androidx.recyclerview.widget.DiffUtil
import app.tasks4.PageItem

class ItemIdDiffCallback : DiffUtil.ItemCallback<PageItem>() {
    override fun areItemsTheSame(oldItem: PageItem, newItem: PageItem) =
            (oldItem as PageItem).run {
                page.number == (newItem as PageItem).page.number
            }

    override fun areContentsTheSame(oldItem: PageItem, newItem: PageItem) =
            (oldItem as PageItem).equals(newItem as PageItem)
}
