package melsadex.ad

import L0.I_2
import L0.P0_2
import L0.Q0_2
import L0.U0_2
import L0.V0_2
import L0.k0_2
import android.os.Build
import android.view.View
import app.inread.core.InReadAdForFullscreen
import tv.melsadex.sdk.MelsadexFullScreenActivity
import tv.melsadex.sdk.core.AdCore

/** Listener used to collapse the fullscreen.
 * - MelsadexFullScreenActivity: finished once the ad has left the fullscreen
 * - InReadAdForFullscreen: its source view gets the ad bound again
 * - inReadAd: Ad in fullscreen mode
 *
 */
class FullScreenCloseListener(
    val activity: MelsadexFullScreenActivity, val binder: InReadAdForFullscreen, val inReadAd: InReadAd,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        with(activity) {
            val parent = binding.mediaView
            // The ad is detached and the fullscreen container cleared before the source view binds
            // the ad again.
            inReadAd.unregisterContainerView()
            parent.removeAllViews()
            inReadAd.adCore.h.c(AdCore.c("notifyFullscreenCollapsed()"))
            binder.sourceView.bind(inReadAd)
            k0_2.a(window, true)
            val toolbarInsets = I_2(binding.container)
            // This picks the insets controller matching the API level, and o(7) is then called on
            // whichever one applies.
            val sdkInt = Build.VERSION.SDK_INT
            when {
                sdkInt >= 35 -> V0_2(window, toolbarInsets)
                sdkInt >= 30 -> U0_2(window, toolbarInsets)
                sdkInt >= 26 -> Q0_2(window, toolbarInsets)
                else -> P0_2(window, toolbarInsets)
            }.o(7)
            // The activity finishes only after the ad has been rebound to its source view.
            finish()
        }
    }
}
