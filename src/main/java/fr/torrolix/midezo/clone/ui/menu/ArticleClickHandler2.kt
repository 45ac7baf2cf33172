package fr.torrolix.midezo.clone.ui.menu

import app.ui3.DeepLinks
import com.midezo.kmm.logic.article.ArticleEntity

class ArticleClickHandler2 internal constructor(private val receiver: MenuFragment) :
    (ArticleEntity) -> Unit {

    // Without a loaded profile the article is not selected and authentication is opened instead.
    override fun invoke(entity: ArticleEntity) {
        // The profile is read at click time, so one loaded later applies on the next click.
        if (receiver.sharedViewModel.user.value != null) {
            receiver.searchViewModel.onArticleSelected(entity)
        } else {
            // requireContext() throws IllegalStateException if the fragment is no longer attached
            // when the click arrives.
            DeepLinks.openAuthentication(receiver.requireContext(), false, false, 20)
        }
    }
}
