/*
 * Shows an article-details item's text in a text view; other item types leave the view unchanged.
 */
package app.article.binders

import app.ui.binding2.ConstraintTextSwitchBinding
import app.article.ArticleBlockAdapter.ArticleItem

// region ArticleDetails
class ArticleDetailsViewHolder(val binding: ConstraintTextSwitchBinding) : BaseViewHolder(binding) {
    override fun bind(wrapper: ArticleItem<*>) {
        (wrapper as? ArticleItem.ArticleDetails)?.value?.let { entity ->
            binding.textView.text = entity.text
        }
    }
}
// endregion
