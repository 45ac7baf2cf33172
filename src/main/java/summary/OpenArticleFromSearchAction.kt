/*
 * Opens a search result as a full-screen article when invoked. It drops search focus and takes the
 * view model's search articles as the new fragment's list. It then frees the orientation and lets
 * the reader listener veto. Finally it adds FixedArticlesFragment over the container with a back
 * stack entry, so Back returns to the results.
 */
package summary

import android.content.pm.ActivityInfo
import androidx.fragment.app.FragmentManager
import app.article.view2.FixedArticlesFragment
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.R
import com.evdarix.onereader.feature.OneReaderActivity

class OpenArticleFromSearchAction(
  private val fragment: ArticleSummaryFragment,
  private val article: IArticle
) : () -> Unit {
  override fun invoke() {
    val activity = fragment.activity
    // A host other than OneReaderActivity throws instead of opening, and so does a null activity
    // when the fragment is detached.
    when (activity) {
      is OneReaderActivity -> {
        fragment.binding?.toolbar?.searchView?.clearFocus()
        val searchArticles: Collection<IArticle> =
          fragment.viewModel?.getSearchArticles() ?: emptyList()
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        // the article opens only if the reader listener accepts the chosen article
        val shouldOpen: Boolean =
          // A missing session or listener counts as acceptance.
          activity.readerSession?.readerListener?.shouldOpenArticle(activity, article) ?: true
        if (shouldOpen) {
          val supportFragmentManager: FragmentManager =
            activity.supportFragmentManager
          supportFragmentManager.beginTransaction().apply {
            // Only the enter and pop-exit animations are set, as fade in and fade out.
            setCustomAnimations(R.anim.fade_in, 0, 0, R.anim.fade_out)
            val articleFragment: FixedArticlesFragment = FixedArticlesFragment()
            articleFragment.article = article
            articleFragment.articleList = searchArticles
            add(
              R.id.oneReaderContainer,
              articleFragment,
              FixedArticlesFragment::class.java.name
            )
            addToBackStack(FixedArticlesFragment::class.java.name)
            commit()
          }
        }
      }
      else -> throw Exception("Parent Activity should be OneReaderActivity")
    }
  }
}
