/*
 * Opens the article screen for each non-null article detail, passed as a one-article list, and
 * starts it through Navigator with the keyboard hidden. It then calls clearSingleArticle on the
 * search view model.
 */
package fr.torrolix.midezo.clone.ui.menu

import app.ui3.Navigator
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import fr.torrolix.midezo.clone.ui.article.ArticlesActivity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class SingleArticleCollector(
    private val fragment: MenuFragment,
) : FlowCollector<ArticleDetailsEntity?> {
    override suspend fun emit(value: ArticleDetailsEntity?) {
        value?.let {
            val context = fragment.requireContext()
            val articles = listOf(it.toArticleEntity())
            // The article screen takes the article from the data buffer, as the other openers hand it.
            val intent = ArticlesActivity.IntentBuilder.createIntent(0, context, articles)
            Navigator.startActivityHidingKeyboard(context, intent, true)

            // Runs only after the activity start has been requested. Null emissions do nothing at
            // all.
            fragment.searchViewModel.clearSingleArticle()
        }
    }
}
