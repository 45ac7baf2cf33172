package reader.view

import androidx.recyclerview.widget.DiffUtil
import com.evdarix.onereader.data.product.Page

class PageDiffCallback : DiffUtil.ItemCallback<Any>() {
    /**
     * Both items must be Page, or the casts throw.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any) =
            (oldItem as Page).run {
                // Page number decides identity.
                number == (newItem as Page).number
            }

    override fun areContentsTheSame(oldItem: Any, newItem: Any) =
            (oldItem as Page).equals(newItem as Page)
}
