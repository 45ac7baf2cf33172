package app.topic2

import Yb.d_2
import android.view.View
import app.article.view2.ArticleFragment2
import com.evdarix.onereader.feature.OneReaderActivity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.customization.TopicPreferencesActivity
import fr.torrolix.midezo.clone.ui.profile.ProfileEditInfoActivity

/**
 * kind fixes the type target is cast to, so a mismatched pair throws ClassCastException on click.
 */
class ActionClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
  override fun onClick(view: View) {
    when (kind) {
      0 -> {
        val target = target as TopicPreferencesActivity
        // Modal screens finish with fade_in over R.anim.none; otherwise the default transition
        // applies.
        if (target.isModal()) {
          target.finish()
          target.overridePendingTransition(android.R.anim.fade_in, R.anim.none)
        } else {
          target.finish()
        }
      }
      1 -> {
        val target = target as ProfileEditInfoActivity
        target.onBackPressed()
      }
      else -> {
        val target = target as ArticleFragment2
        val fixedArticles = (target.viewModel as d_2).r0 != null
        val currentActivity = target.requireActivity() as OneReaderActivity
        val fragmentManager = currentActivity.supportFragmentManager
        // first back stack entry, or the transaction in progress when the stack is empty
        val firstEntry =
          if (fragmentManager.d.size == 0) {
            // Throws when the back stack is empty and h is null.
            fragmentManager.h ?: throw IndexOutOfBoundsException()
          } else {
            fragmentManager.d[0]
          }
        // U runs once when the first entry is named after ArticleFragment2, once more when r0 is
        // set, then always once.
        if (firstEntry.name == ArticleFragment2::class.java.name) fragmentManager.U()
        if (fixedArticles) fragmentManager.U()
        fragmentManager.U()
      }
    }
  }
}
