/*
 * Handles a tap on a service entry: it tracks the tap according to the entry's kind, then opens
 * the entry's URL in WebViewActivity for every kind.
 */
package app.profile

import analytics.TrackerManager
import android.content.Intent
import app.services.ResultEvent
import app.ui3.Navigator
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity
import fr.torrolix.midezo.clone.ui.shared.webview.WebViewActivity

class ProfileServiceClickHandler(
    private val receiver: ProfileActivity
) : (ResultEvent) -> Unit {

    override fun invoke(event: ResultEvent) {
        when (event.kind) {
            ResultEvent.IResultKind.RESULTAT ->
                TrackerManager.instance.trackResultatClick()

            ResultEvent.IResultKind.INFOLIBRE ->
                TrackerManager.instance.trackInfoLibreClick()

            // Online service entries trigger no tracking call here, but they still open the web
            // view below.
            ResultEvent.IResultKind.SERVICE_EN_LIGNE -> Unit

            ResultEvent.IResultKind.APPLICATION ->
            TrackerManager.instance.trackApplicationClick()

        }

        val url = event.url



        // The title extra is always empty and the modal flag always false, so only the URL differs
        // between entries.
        val intent = Intent(receiver, WebViewActivity::class.java)
            .putExtra(
                "WebviewActivity.EXTRA_TITLE_STRING",
                ""
            )
            .putExtra(
                "WebviewActivity.EXTRA_URL_STRING",
                url
            )
            .putExtra(
                "WebviewActivity.EXTRA_AS_A_MODAL",
                false
            )

        Navigator.startActivityHidingKeyboard(receiver, intent, false)
    }
}
