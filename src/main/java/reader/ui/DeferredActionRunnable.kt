package reader.ui

import com.google.android.material.carousel.CarouselLayoutManager
import com.evdarix.onereader.utils.runOnBGThread
import popup.ListenerHolder

/**
 * Mode 0 scrolls the fragment's list, mode 1 acts on a carousel layout manager, and any other mode
 * syncs a popup holder.
 */
internal class DeferredActionRunnable(
    private val target: Any?,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val fragment = target as ReaderFragment
                // With no current article the scroll targets position 0. Nothing is scheduled once
                // the fragment has no context.
                val currentArticleIndex = fragment.readerViewModel?.currentArticleLiveData?.value ?: 0
                val context = fragment.context
                if (context != null) {
                    val scroller = BoxesUiUpdater(context)
                    scroller.targetPosition = currentArticleIndex
                    runOnBGThread(SmoothScrollAction(fragment, scroller))
                }
            }
            1 -> {
                (target as CarouselLayoutManager).s()
            }
            else -> {
                val holder = target as ListenerHolder
                val showing = holder.popup.isPopupShowing
                // The holder gets the popup's showing state before its own flag is set.
                holder.updateShowing(showing)
                holder.showing = showing
                Unit
            }
        }
    }
}
