package app.zalnolix

import android.view.View
import articles.ArticleItem.ArticleElement
import com.evdarix.onereader.data.product.Page
import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity
import fr.torrolix.midezo.clone.iaudio.ui.ItemBinding
import reader.ActionHolder
import app.article2.NextArticleViewHolder

class ItemClickListener(
    val type: Int,
    val payload: Any?,
    val item: Any?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The type decides the casts. 0 needs a Page item and an optional ActionHolder, and 1
        // needs an ArticleElement and a NextArticleViewHolder. Any other type needs an ItemBinding
        // and an IAudioEntity. A mismatch throws ClassCastException.
        when (type) {
            0 -> {
                (item as Page).apply {
                    (payload as ActionHolder?)?.apply {
                        val zalnoLixAdapterOwner = fragment
                        // The current page is updated before the visible product is derived from
                        // it.
                        zalnoLixAdapterOwner.pageViewModel?.updateCurrentPage(number)
                        // Falls back to product 0 when there is no page view model.
                        val product = zalnoLixAdapterOwner.pageViewModel?.updateVisibleProduct() ?: 0
                        zalnoLixView.pageList.setProduct(product)
                        zalnoLixAdapterOwner.pageViewModel?.openPage(product, false)
                    }
                }
            }
            1 -> {
                (payload as ArticleElement).apply {
                    val holder = item as NextArticleViewHolder
                    onClickListener?.invoke(holder.binding.nextButton, this)
                }
            }
            else -> {
                (payload as ItemBinding).onItemClick.invoke(item as IAudioEntity)
            }
        }
    }
}
