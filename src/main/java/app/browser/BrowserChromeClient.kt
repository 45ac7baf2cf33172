/*
 * Recolors the current URL by its scheme and updates the activity title as WebView load progress
 * changes. Each progress callback rebuilds the colored URL and assigns it to s's text. It then
 * sets the title to a loading string until progress reaches 100, and to the page title after that.
 * Depending on u, r is either hidden or given the same title.
 */
package app.browser

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import tv.melsadex.sdk.utils.browser.BrowserActivity

class BrowserChromeClient(val activity: BrowserActivity) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        val url: String? = view.url
        if (url != null) {
            val spannableString: SpannableString = SpannableString(url)

            val colorGreen = "#006900"
            val colorGray = "#aaaaaa"

            val protocol: String = url.substring(0, 5)
            if (protocol == "https") {
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor(colorGreen)),
                    0, 5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor(colorGray)),
                    5, 8,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                if (activity.t != null) {
                    activity.t?.visibility = View.VISIBLE
                }
            } else {
                val protocol: String = url.substring(0, 4)
                if (protocol == "http") {
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.parseColor(colorGray)),
                        0, 7,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }

            activity.s!!.text = spannableString
        }

        // Both branches treat r the same way; only the source of the title differs.
        if (newProgress < 100) {
            activity.title = activity.getString(R.string.melsadex_loading)
            if (!activity.u) {
                activity.r?.visibility = View.GONE
            } else {
                activity.r?.text = activity.title
            }
        } else {
            activity.title = view.title!!
            if (!activity.u) {
                activity.r?.visibility = View.GONE
            } else {
                activity.r?.text = activity.title
            }
        }
    }
}
