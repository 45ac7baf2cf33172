/*
 * Reflects a bookmark state on the personalize bookmark button, treating a null state exactly like
 * false for both the activated flag and the inactive label.
 */
package app.article.view2

import com.evdarix.onereader.R
import com.evdarix.onereader.databinding.OrArticlesPersonalizeButtonsBinding
import com.evdarix.onereader.feature.article.BaseArticleFragment

/** Updates personalize bookmark button label and activation state. */
internal class BookmarkButtonUpdater(
    private val binding: OrArticlesPersonalizeButtonsBinding,
    private val fragment: BaseArticleFragment,
) : (Boolean?) -> Unit {
    override fun invoke(isBookmarked: Boolean?) {
        binding.bookmarkButton.isActivated = isBookmarked ?: false
        // Only an explicit true picks the active label; false and null both fall to the inactive
        // one.
        binding.bookmarkButton.text = if (isBookmarked == true) {
            fragment.getString(R.string.or_article_personalize_bookmark_active)
        } else {
            fragment.getString(R.string.or_article_personalize_bookmark_inactive)
        }
    }
}
