/*
 * Routes a click to one of four handlers chosen by a, casting the stored object b to the type that
 * branch needs; a b of the wrong type throws ClassCastException. Values 0 to 2 hand off to helpers
 * in other classes, and any other value opens the terms page in a web view from a ProfileActivity.
 */
package com.batch.android.f0

import android.content.Intent
import android.view.View
import analytics.TrackerManager
import auth.session.LazyServices
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity
import fr.torrolix.midezo.clone.ui.shared.webview.WebViewActivity
import io.didomi.sdk.F9_2
import io.didomi.sdk.X6_2
import io.didomi.sdk.view.ctv.DidomiTVSwitch
import app.ui3.Navigator

/** Click listener that forwards to one of several handlers, selected by [a]. */
class g_2(@JvmField val b: Any?, @JvmField val a: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (a) {
            0 -> a_2.a(b as a_2, view)
            1 -> F9_2.c(b as Function0<*>, view)
            2 -> X6_2.c(b as DidomiTVSwitch, view)
            else -> {
                val activity = b as ProfileActivity
                TrackerManager.trackCguClick()
                // cguUrl.value is cast to String, so a null or non-string value throws here, after
                // the click has already been tracked.
                val url = LazyServices.cguUrl.value as String
                val str = activity.getString(R.string.settings_cgu_label)
                val intent = Intent(activity, WebViewActivity::class.java)
                    .putExtra("WebviewActivity.EXTRA_TITLE_STRING", str)
                    .putExtra("WebviewActivity.EXTRA_URL_STRING", url)
                    .putExtra("WebviewActivity.EXTRA_AS_A_MODAL", false)
                // The web view open is tracked only when startActivityHidingKeyboard returns true,
                // so a failed start records the click but no open.
                if (Navigator.startActivityHidingKeyboard(activity, intent, false)) {
                    TrackerManager.trackWebViewOpened()
                }
            }
        }
    }
}
