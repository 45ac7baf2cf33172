/*
 * Handles clicks for several unrelated screens. The kind given at construction selects the branch,
 * and that branch casts the target to the type it expects. The branches cover expanding or
 * collapsing controls, asking for notification permission or opting in, copying the browser URL to
 * the clipboard, and closing a full-screen image. A kind paired with the wrong target throws
 * ClassCastException.
 */
package app.listeners

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Build
import android.view.View
import android.webkit.WebView
import android.widget.Toast
import com.batch.android.Batch
import com.evdarix.onereader.feature.image.ZoomableImageFullScreenActivity
import compat.PermissionUtils
import fr.torrolix.midezo.clone.ui.onboarding.notifications.OnboardingNotificationActivity
import io.didomi.sdk.B8_2
import io.didomi.sdk.D2_2
import io.didomi.sdk.R6_2
import tv.melsadex.sdk.utils.browser.BrowserActivity

class ViewClickListener(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val owner = target
        when (kind) {
            0 -> {
                val controls = owner as ControlsLayoutManager
                // Hide callbacks are reset for every click, including clicks on views whose id
                // matches neither branch, which start no animator.
                controls.resetHideCallbacks()
                if (view.id == 2131427971) {
                    controls.expandAnimator.start()
                } else if (view.id == 2131427970) {
                    controls.collapseAnimator.start()
                }
            }

            1 -> B8_2.n(owner as D2_2, view)
            2 -> R6_2.b(owner as R6_2, view)
            3 -> {
                val activity = owner as OnboardingNotificationActivity
                // POST_NOTIFICATIONS is a runtime permission only from API 33. A check result
                // other than 0 (PERMISSION_GRANTED) means it must still be requested.
                if (Build.VERSION.SDK_INT >= 33 &&
                    PermissionUtils.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") != 0
                ) {
                    activity.notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
                } else {
                    // On older APIs, or when the permission is already granted, the tag is saved
                    // and the flow proceeds right away.
                    Batch.User.editor().addTag("user_optins", "all").save()
                    activity.proceed()
                }
            }

            4 -> {
                val activity = owner as BrowserActivity
                // The non-null assertion throws if no web view has been set.
                val webView: WebView = activity.q!!
                val url = webView.url
                // When the page has no URL, nothing is copied and no toast is shown.
                if (url != null) {
                    val manager = activity.getSystemService("clipboard") as ClipboardManager
                    val currentWebView = activity.q
                    val title = currentWebView?.title ?: ""
                    manager.setPrimaryClip(ClipData.newPlainText(title, url))
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(activity.applicationContext, activity.getString(2132083822), 0).show()
                }
            }

            else -> (owner as ZoomableImageFullScreenActivity).onBackPressed()
        }
    }
}
