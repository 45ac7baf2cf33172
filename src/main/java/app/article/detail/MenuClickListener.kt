/*
 * Handles taps on the article detail menu: share, accessibility, report, favorite and comments.
 * Every branch except favorite first records the click with the shared tracker, then acts through
 * the fragment given at construction. A handled item returns true, and any other id returns false
 * so the menu can treat it as unhandled.
 */
package app.article.detail

import analytics.TrackerManager
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import com.midezo.kmm.logic.user.ProfileEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.accessibility.AccessibilityActivity
import android.content.Intent
import android.view.MenuItem
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import menu.ActionMenu
import app.ui3.DeepLinks
import app.ui3.Navigator

/**
 * A null profile is treated as a signed-out user by the favorite action.
 */
class MenuClickListener(
    @JvmField val fragment: ArticleDetailFragment,
    @JvmField val article: ArticleDetailsEntity,
    @JvmField val profile: ProfileEntity?,
) : ActionMenu.OnItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_share -> {
                TrackerManager.instance.trackShareClicked()
                // Builds a plain-text send intent with the title as subject and the share URL as
                // body, shown through a chooser titled from resources.
                val intent = Intent(Intent.ACTION_SEND)
                intent.putExtra(Intent.EXTRA_SUBJECT, article.title)
                intent.putExtra(Intent.EXTRA_TEXT, article.shareUrl)
                intent.type = "text/plain"
                fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.text_article_action_share)))
                return true
            }
            R.id.action_accessibility -> {
                TrackerManager.instance.trackAccessibilityClicked()
                val context = fragment.requireContext()
                Navigator.startActivityHidingKeyboard(context, Intent(context, AccessibilityActivity::class.java), false)
                return true
            }
            R.id.action_report -> {
                TrackerManager.instance.trackReportClicked()
                // After recording the click, report only triggers the activity's back handling.
                fragment.requireActivity().onBackPressed()
                return true
            }
            R.id.action_focus_favorite -> {

                if (profile != null) {
                    val viewModel = fragment.userViewModel
                    // The entity is converted on the calling thread; the toggle runs on the IO
                    // dispatcher inside the view model's scope, so it is cancelled if that scope
                    // is cleared.
                    val entity = article.toArticleEntity()
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        viewModel.toggleFavorite(entity)
                    }
                } else {
                    // Not logged in: open the login flow instead
                    DeepLinks.openLogin(fragment.requireContext(), false, false)
                }
                return true
            }
            R.id.action_comments -> {
                TrackerManager.instance.trackCommentsClicked()
                fragment.openComments(article)
                return true
            }
            else -> return false
        }
    }
}
