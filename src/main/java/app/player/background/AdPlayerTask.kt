/*
 * Wraps a piece of deferred work as a Kotlin function object so it can be handed to a thread
 * runner, and the action code decides how the untyped target and argument are cast. For code 0 it
 * builds the background view from a finished image download and inserts it beneath the container's
 * other children. Any other code makes sure a lifecycle owner has a periodic refresh task and then
 * starts it.
 */
package app.player.background

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.util5.PeriodicalTask
import melsadex.assetdisplay.AssetDisplayTracker
import melsadex.assetdisplay.RefreshDisplayAction
import tv.melsadex.sdk.utils.ViewUtils
import tv.melsadex.sdk.utils.logger.MelsadexLog

/**
 * Deferred action selected by [action]: 0 attaches the downloaded background image to its
 * view group, any other value starts the display refresh task of a lifecycle owner.
 */
class AdPlayerTask(
    val action: Int,
    val target: Any?,
    val argument: Any?
) : () -> Unit {

    override fun invoke() {
        when (action) {
            0 -> {
                // These casts sit outside the try, so if the target and argument don't match the
                // action code, the ClassCastException is not caught here.
                val viewGroup = argument as ViewGroup
                val loader = target as BackgroundImageLoader
                try {
                    val backgroundImageView = BackgroundImageView(viewGroup.context)
                    loader.imageView = backgroundImageView
                    val location = loader.location
                    backgroundImageView.setImageBackground(loader.bitmap)
                    // Index 0 places the image behind every existing child, so it works as a
                    // backdrop.
                    viewGroup.addView(loader.imageView, 0)
                    viewGroup.requestLayout()
                    val firstScrollableParent = ViewUtils.getFirstScrollableParent(loader.imageView)
                    if (firstScrollableParent != null) {
                        // The loader's location array is reused as the output buffer, and index 1
                        // holds the scrollable parent's screen Y, which the view later subtracts
                        // from its own Y when it draws.
                        firstScrollableParent.getLocationOnScreen(location)
                        loader.imageView!!.setParentTop(location[1])
                    }
                } catch (e: Exception) {
                    MelsadexLog.e("AdPlayerComponent", "onStudioError", e)
                    loader.component.loggers.sumoLogger?.b("AdPlayerComponent.onStudioFeatureError", "Studio feature error", e)
                }
            }
            else -> {
                val assetDisplayTracker = target as AssetDisplayTracker
                val map = assetDisplayTracker.listeners
                val lifecycleOwner = argument as LifecycleOwner
                // The task is created only once per lifecycle owner, so later invocations start
                // the same task again instead of adding new ones.
                if (!map.containsKey(lifecycleOwner)) {
                    map[lifecycleOwner] = PeriodicalTask(RefreshDisplayAction(assetDisplayTracker))
                }
                map[lifecycleOwner]?.start()
            }
        }
    }
}
