package app.ads

import advertising.AdView
import android.view.View
import android.view.ViewGroup
import app.logging.Logger2
import tv.melsadex.sdk.AdRatio

class AdViewRenderer : AdView {

    companion object {
        /**
         * Resizes the container when a ratio is given, then makes it visible and appends a view
         * when one is given.
         */
        @JvmStatic
        fun attachAd(
            ad: AdViewRenderer,
            container: ViewGroup,
            view: View?,
            adRatio: AdRatio?,
        ) {
            if (adRatio != null) {
                val layoutParams = container.layoutParams
                // Height is derived from the measured width, so the container must be measured
                // before this runs.
                layoutParams.height = adRatio.calculateHeight(container.measuredWidth)
                Logger2.debug("[MELSADEX] received adRatio to add " + layoutParams.height)
                // Setting the params back is what applies the new height.
                container.layoutParams = layoutParams
            }
            if (view != null) {
                Logger2.debug("[MELSADEX] received view to add")
                container.visibility = 0
                // Each call appends another child; a view that already has a parent makes addView
                // throw.
                container.addView(view)
            }
        }
    }
}
