/*
 * Smooth-scrolls the fragment's list to the given page index by posting a scroll action to the
 * main looper. It does nothing when the fragment has no context.
 */
package reader.ui

import android.os.Handler
import android.os.Looper

internal class ScrollToPageHandler(private val fragment: ReaderFragment) : Function1<
        Int,
        Unit> {
    override fun invoke(pageIndex: Int) {
        val context = fragment.context
        if (context != null) {
            val scroller = ArticleListSmoothScroller(context)
            scroller.targetPosition = pageIndex
            Handler(Looper.getMainLooper()).post(SmoothScrollAction(fragment, scroller))
        }
    }
}
