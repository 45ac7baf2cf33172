// Stand-in for the in-read video ad SDK's ad view (not served by any registry).
package tv.melsadex.sdk.renderer

import android.content.Context
import android.widget.FrameLayout

class InReadAdView(context: Context) : FrameLayout(context)
