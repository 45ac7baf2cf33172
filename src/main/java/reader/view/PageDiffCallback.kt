/*
 * Diff rules for Page lists: pages are the same item when their numbers match and unchanged when
 * Page.equals holds.
 */
package reader.view

import androidx.recyclerview.widget.DiffUtil
import com.evdarix.onereader.data.product.Page

class PageDiffCallback : DiffUtil.ItemCallback<Page>() {
    override fun areItemsTheSame(oldItem: Page, newItem: Page) =
            (oldItem as Page).run {
                number == (newItem as Page).number
            }

    override fun areContentsTheSame(oldItem: Page, newItem: Page) =
            (oldItem as Page).equals(newItem as Page)
}
