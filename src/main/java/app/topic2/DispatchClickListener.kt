package app.topic2

import android.view.View
import app.article.view2.FixedArticlesFragment
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.customization.TopicPreferencesActivity
import fr.torrolix.midezo.clone.ui.profile.ProfileEditInfoActivity
import summary.ArticleSummaryFragment

/**
 * Same contract as ActionClickListener: each kind expects one target type, and any unknown kind is
 * treated as FixedArticlesFragment.
 */
class DispatchClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
  override fun onClick(view: View) {
    when (kind) {
      0 -> {
        val target = target as TopicPreferencesActivity
        if (target.isModal) {
          target.finish()
          target.overridePendingTransition(android.R.anim.fade_in, R.anim.none)
        } else {
          target.finish()
        }
      }
      3 -> {
        val target = target as ProfileEditInfoActivity
        target.resultLauncher.launch("image/*")
      }
      else -> {
        val target = target as FixedArticlesFragment
        val parentFragmentManager = target.parentFragmentManager
        // A null view model or a null current page both fall back to page 0.
        val pageIndex = target.viewModel?.currentPage ?: 0
        ArticleSummaryFragment().apply {
          currentArticlePosition = pageIndex
          pendingReset = false
        }.show(parentFragmentManager, ArticleSummaryFragment::class.simpleName)
      }
    }
  }
}
