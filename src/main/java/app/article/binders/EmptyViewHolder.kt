/*
 * Binds an article item that has nothing to show, leaving the view untouched.
 */
package app.article.binders

import app.article.ArticleBlockAdapter.ArticleItem
import d3.a_2

class EmptyViewHolder(binding: a_2) : BaseViewHolder(binding) {
  override fun bind(item: ArticleItem<*>) {
    // no data to display
  }
}
