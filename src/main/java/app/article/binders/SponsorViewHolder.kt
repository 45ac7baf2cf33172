/*
 * Shows a sponsor item's picture. The alt text and visibility are set at once, and the sized load
 * is posted to the view as ViewTaskRunnable kind 0. With no picture the view is hidden.
 */
package app.article.binders

import androidx.core.view.isVisible
import app.article.ArticleBlockAdapter.ArticleItem
import app.ui.binding2.ConstraintImageBinding

class SponsorViewHolder(val binding: ConstraintImageBinding) : BaseViewHolder(binding) {
  override fun bind(item: ArticleItem<*>) {
    (item as? ArticleItem.SponsorItem)?.value?.also { block ->
      binding.imageView.apply {
        block.picture
          ?.also { picture ->
            post(ViewTaskRunnable(this, picture, this@SponsorViewHolder, 0))
            contentDescription = picture.alt
            isVisible = true
          }
          ?: run { isVisible = false }
      }
    }
  }
}
