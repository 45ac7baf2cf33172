/*
 * Routes a click to one of five handlers chosen by a, casting the stored object b to the type each
 * branch expects; a mismatched b throws ClassCastException. Values 0 and 2 delegate to helpers in
 * other classes, and 3 opens the CRU page in a web view from a ProfileActivity. Value 1 sends back
 * navigation to a notifications screen, and any value outside 0 to 3 sends it to a
 * favorite-articles screen.
 */
package com.batch.android.f0

import android.content.Intent
import android.view.View
import analytics.TrackerManager
import auth.session.LazyServices
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.notifications.NotificationsActivity
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity
import fr.torrolix.midezo.clone.ui.profile.favorite_articles.FavoriteArticlesActivity
import fr.torrolix.midezo.clone.ui.shared.webview.WebViewActivity
import app.ui3.Navigator

/** Click listener that forwards to one of several handlers, selected by [a]. */
class h_2(@JvmField val b: Any?, @JvmField val a: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (a) {
            0 -> a_2.b(b as a_2, view)
            1 -> {
                val notificationsActivity = b as NotificationsActivity
                notificationsActivity.onBackPressed()
            }
            2 -> io.didomi.sdk.notice.ctv.a_2.j(b as io.didomi.sdk.notice.ctv.a_2, view)
            3 -> {
                val activity = b as ProfileActivity
                TrackerManager.trackCruClick()
                // A null or non-string cruUrl value throws at this cast, after the click has
                // already been tracked.
                val url = LazyServices.cruUrl.value as String
                val str = activity.getString(R.string.settings_cru_label)
                val intent = Intent(activity, WebViewActivity::class.java)
                    .putExtra("WebviewActivity.EXTRA_TITLE_STRING", str)
                    .putExtra("WebviewActivity.EXTRA_URL_STRING", url)
                    .putExtra("WebviewActivity.EXTRA_AS_A_MODAL", false)
                // Only a successful start counts as a web view open; the CRU click was tracked
                // before the attempt whatever its outcome.
                if (Navigator.startActivityHidingKeyboard(activity, intent, false)) {
                    TrackerManager.trackWebViewOpened()
                }
            }
            else -> {
                val favoriteArticlesActivity = b as FavoriteArticlesActivity
                favoriteArticlesActivity.onBackPressed()
            }
        }
    }
}
