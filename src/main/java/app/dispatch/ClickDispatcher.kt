/*
 * Routes a click to one handler, chosen by the kind number given at construction, and casts target
 * to the type that handler needs. Kinds 0 to 3 close a web view screen, act on an option row, send
 * an empty summary query, or open the newsletters screen from the profile. Any other kind runs
 * target as a no-argument function. A target of the wrong type for its kind fails with
 * ClassCastException when the view is clicked.
 */
package app.dispatch

import summary.ArticleSummaryFragment

import app.ui3.Navigator

import android.content.Intent
import android.view.View

import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.newsletters.NewslettersActivity
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity
import fr.torrolix.midezo.clone.ui.shared.webview.WebViewActivity

import presentation.ArticleSummaryViewModel

import analytics.TrackerManager

class ClickDispatcher(val target: Any?, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> { // WebViewActivity close/back clicked
                val activity = target as WebViewActivity
                // In modal mode the exit animation is overridden right after finish. The plain
                // branch keeps the default transition.
                if (activity.showAsModal.value as Boolean) {
                    activity.finish()
                    @Suppress("DEPRECATION")
                    activity.overridePendingTransition(android.R.anim.fade_in, R.anim.exit_from_top)
                } else {
                    activity.finish()
                }
            }
            1 -> { // option item clicked
                val holder = target as androidx.media3.ui.b_2.f_2
                val position = holder.getBindingAdapterPosition()
                val adapter = holder.`this$0`
                val anchor = adapter.z
                val dialog = adapter.k

                // Rows 0 and 1 call d with the adapter's g or i field plus the anchor, and the
                // anchor must be non-null or !! throws. Any other row only dismisses the dialog.
                if (position == 0) {
                    adapter.d(adapter.g, anchor!!)
                } else if (position == 1) {
                    adapter.d(adapter.i, anchor!!)
                } else {
                    dialog.dismiss()
                }
            }
            2 -> { // ArticleSummaryFragment: send an empty query
                val fragment = target as ArticleSummaryFragment
                val viewModel = fragment.viewModel
                // When the fragment has no view model, the click does nothing.
                if (viewModel != null) {
                    viewModel.actions.send(ArticleSummaryViewModel.Action.QueryChanged(""))
                }
            }
            3 -> { // ProfileActivity newsletters clicked
                val activity = target as ProfileActivity
                TrackerManager.INSTANCE.trackNewslettersClick()
                val intent = Intent(activity, NewslettersActivity::class.java)
                Navigator.startActivityHidingKeyboard(activity, intent, false)
            }
            else -> {
                (target as Function0<*>?)?.invoke()
            }
        }
    }

}
