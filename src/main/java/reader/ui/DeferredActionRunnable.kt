/*
 * Serves as a list-commit callback. In mode 0 it reads the view model's current article index,
 * using 0 when the view model or index is null, and posts a smooth scroll to that position on the
 * main looper.
 */
package reader.ui

import android.os.Handler
import android.os.Looper

/**
 * Mode 0 scrolls the fragment's list; other modes do nothing.
 */
internal class DeferredActionRunnable(
    private val target: Any?,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // Mode 0 requires the target to be a ReaderFragment; any other type makes this
                // cast throw.
                val fragment = target as ReaderFragment
                val currentArticleIndex = fragment.readerViewModel?.currentArticleIndex?.value ?: 0
                val context = fragment.context
                if (context != null) {
                    val scroller = ArticleListSmoothScroller(context)
                    scroller.targetPosition = currentArticleIndex
                    Handler(Looper.getMainLooper()).post(SmoothScrollAction(fragment, scroller))
                }
            }
        }
    }
}
