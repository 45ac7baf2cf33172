package app.article.view2

import adapter.ArticleAdapter.ArticleElement
import com.evdarix.onereader.feature.article.ArticleFragment

/** Binds the article list to the adapter and wires the item listeners to the fragment. */
internal class ArticleListBinder(private val fragment: ArticleFragment) : (List<ArticleElement>) -> Unit {
    /**
     * Listeners are set on every element before the list is submitted, so bound items already send
     * their events to the fragment.
     */
    override fun invoke(elements: List<ArticleElement>) {
        elements.forEach { element ->
            element.setOnToggleNavListener(fragment::toggleNavViewsVisibility)
            element.setOnClickListener(fragment::onArticleViewClickListener)
        }
        fragment.adapter.submitList(elements)
    }
}
