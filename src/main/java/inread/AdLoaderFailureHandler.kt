/*
 * Forwards a failed load to the listener's onFailToReceiveAd; the result must be an AdLoaderError,
 * or the cast throws ClassCastException.
 */
package inread

import tv.melsadex.sdk.InReadAdBaseListener
import tv.melsadex.sdk.loader.AdLoaderResult
import ud.D_2

internal class AdLoaderFailureHandler(private val listener: InReadAdBaseListener<*>,
                                      private val result: AdLoaderResult) : suspend D_2.() -> Unit {
    override suspend operator fun invoke(scope: D_2) {
        listener.onFailToReceiveAd((result as AdLoaderResult.AdLoaderError).error)
    }
}
