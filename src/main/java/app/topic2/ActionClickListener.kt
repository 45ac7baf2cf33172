/*
 * Handles a click by dispatching on the integer kind and casting the stored target to the type
 * that kind expects. Kind 0 closes a TopicPreferencesActivity, with a fade when it is modal. Kind
 * 1 forwards a back press to ProfileEditInfoActivity. Any other kind pops fragments off the
 * hosting activity's back stack. A target of the wrong type throws ClassCastException on click.
 */
package app.topic2

import android.view.View
import app.article.view2.FixedArticlesFragment
import com.evdarix.onereader.feature.OneReaderActivity
import feature.article.viewmodel.FixedArticlesViewModel
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.customization.TopicPreferencesActivity
import fr.torrolix.midezo.clone.ui.profile.ProfileEditInfoActivity

class ActionClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
  override fun onClick(view: View) {
    when (kind) {
      0 -> {
        val target = target as TopicPreferencesActivity
        if (target.isModal) {
          target.finish()
          // Called after finish so that this pair of animations replaces the default closing
          // transition.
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
        val target = target as FixedArticlesFragment
        // Only whether fixedArticles is non-null is kept; it decides whether the extra pop below
        // happens.
        val fixedArticles = (target.viewModel as FixedArticlesViewModel).fixedArticles != null
        val currentActivity = target.requireActivity() as OneReaderActivity
        val fragmentManager = currentActivity.supportFragmentManager
        // first back stack entry; throws when the back stack is empty
        val firstEntry = fragmentManager.getBackStackEntryAt(0)
        // popBackStack runs once when the first entry is named after FixedArticlesFragment, once more when fixedArticles is
        // set, then always once.
        if (firstEntry.name == FixedArticlesFragment::class.java.name) fragmentManager.popBackStack()
        if (fixedArticles) fragmentManager.popBackStack()
        fragmentManager.popBackStack()
      }
    }
  }
}
