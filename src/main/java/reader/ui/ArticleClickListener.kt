/*
 * Routes a view click to one of three actions chosen by kind. Kind 4 opens the plan screen on a
 * ProfileActivity, kind 0 sends back navigation to a ReaderFragment's activity, and any other kind
 * toggles the current article's bookmark through a BaseArticleFragment's view model. The target is
 * cast without a check, so it must be the type its kind expects.
 */
package reader.ui

import android.view.View
import com.evdarix.onereader.feature.article.BaseArticleFragment
import feature.article.viewmodel.ArticleBookmarkCallback
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity

class ArticleClickListener(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            4 -> {
                val activity = target as ProfileActivity
                activity.openFentenoPlan()
            }
            0 -> {
                val fragment = target as ReaderFragment
                val activity = fragment.activity
                // A fragment no longer attached to an activity has a null activity, and the click
                // is then ignored.
                if (activity != null) {
                    activity.onBackPressed()
                }
            }
            else -> {
                val fragment = target as BaseArticleFragment
                val vm = fragment.viewModel
                val article = vm?.currentArticle
                if (article != null) {
                    // A null flag counts as not bookmarked, so null becomes true and true becomes
                    // false.
                    article.isBookmarked = article.isBookmarked != true
                    vm.isBookmarked.value = article.isBookmarked == true
                    vm.session.readerListener?.onArticleBookMarkClicked(
                        article,
                        true,
                        ArticleBookmarkCallback(vm)
                    )
                }
            }
        }
    }
}
