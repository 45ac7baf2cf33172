package app.inread.core

import melsadex.ad.InReadAd
import tv.melsadex.sdk.renderer.InReadAdView

/** 全屏展示所需的源视图与广告 */
data class InReadAdForFullscreen(
    val sourceView: InReadAdView,
    val inReadAd: InReadAd,
)
