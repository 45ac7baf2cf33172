/*
 * Packs several unrelated UI actions into one zero-argument function object. The integer kind
 * picks the action, and target is cast to whatever class that action needs. A kind paired with the
 * wrong target type fails with ClassCastException only when invoked. Results are a span count, a
 * MenuAdapter, a button height in pixels, or Unit after opening notification settings or asking
 * for the next page of favorite articles.
 */
package kiosk.edition

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import app.chat.BindingFactory
import app.ui3.Navigator
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.menu.MenuFragment
import fr.torrolix.midezo.clone.ui.notifications.NotificationsActivity
import fr.torrolix.midezo.clone.ui.profile.favorite_articles.FavoriteArticlesActivity
import listeners.MenuAdapter
import listeners.MenuListAdapter

// Shared action holder: kind selects which action runs on target
class ActionLambda(val target: Any, val kind: Int) : () -> Any? {
    /**
     * Kinds 0 to 3 match exactly; every other value, including negatives, falls through to the
     * favorite-articles paging branch.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (target as EditionFragment).resources.getInteger(R.integer.publications_span_count)
        1 -> MenuAdapter((target as MenuFragment)::onArticleClicked, target::onArticleTopicClicked, target::onArticleBookmarkClicked, target::onSponsorClicked, BindingFactory(1))
        2 -> (target as MenuListAdapter.ViewHolder).itemView.resources.getDimensionPixelSize(R.dimen.btn_article_topic_height)
        3 -> {
            fun Context.launchNotificationSettings() {
                // From API 26 the app's own notification settings screen opens; older versions get
                // the app details screen, addressed by a package: URI built from packageName.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                    Navigator.startActivityHidingKeyboard(this, intent, false)
                } else {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.data = Uri.parse("package:$packageName")
                    Navigator.startActivityHidingKeyboard(this, intent, false)
                }
            }

            (target as NotificationsActivity).launchNotificationSettings()
        }
        else -> {
            (target as FavoriteArticlesActivity).viewModel.loadNextPage()
            Unit
        }
    }
}
