/*
 * Routes clicks by an integer key. Key 0 calls a counter binder's secondary listener, and key 2
 * shows the Didomi preferences for the personal data screen. Every other unmatched key opens the
 * subscription management page from the profile screen. The target is cast to the type each key
 * expects, so a mismatch throws ClassCastException.
 */
package app.article.binders

import analytics.TrackerManager
import android.content.Intent
import android.view.View
import app.ui3.Navigator
import auth.session.LazyServices
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.personaldata.PersonalDataActivity
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity
import fr.torrolix.midezo.clone.ui.shared.webview.WebViewActivity
import io.didomi.sdk.D2_2
import io.didomi.sdk.Didomi
import io.didomi.sdk.V7_2

class ClickHandler(private val target: Any, private val key: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val source = target
        when (key) {
            0 -> {
                (source as CounterBinder).secondaryListener.invoke()
            }

            1 -> {
                V7_2.m(source as D2_2, view)
            }

            2 -> {
                Didomi.getInstance().showPreferences(source as PersonalDataActivity)
            }

            else -> {
                val profileActivity = source as ProfileActivity
                val tracker = TrackerManager.instance
                // A page view is begun before navigation, and endPageView is called only when
                // startActivityHidingKeyboard returns true.
                tracker.beginPageView()
                val manageSubscriptionUrl = LazyServices.manageSubscriptionUrl
                val title = profileActivity.getString(R.string.settings_manages_text_title)
                // The page opens in WebViewActivity with the subscription URL from LazyServices, a
                // localized title and the modal flag set to false.
                val intent = Intent(profileActivity, WebViewActivity::class.java)
                    .putExtra("WebviewActivity.EXTRA_TITLE_STRING", title)
                    .putExtra("WebviewActivity.EXTRA_URL_STRING", manageSubscriptionUrl)
                    .putExtra("WebviewActivity.EXTRA_AS_A_MODAL", false)
                if (Navigator.startActivityHidingKeyboard(profileActivity, intent, false)) {
                    tracker.endPageView()
                }
            }
        }
    }
}
