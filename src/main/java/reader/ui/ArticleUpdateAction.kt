package reader.ui

import offsets.ActivityOffsets
import com.evdarix.onereader.feature.article.BaseArticleFragment
import com.evdarix.onereader.utils.animateAlpha
import com.evdarix.onereader.utils.setProgressWithAnimation
import com.evdarix.onereader.utils.show
import java.util.Timer

class ArticleUpdateAction(
    private val target: Any,
    private val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        // Kind 0 expects a ReaderFragment and an Int? page. Any other kind expects a
        // BaseArticleFragment and a Number.
        when (kind) {
            0 -> {
                val oldPage = p1 as Int?
                val fragment = target as ReaderFragment
                // Returns before any state changes when the binding is already gone.
                val binding = fragment.binding ?: return
                fragment.printFabSuppressed = false
                val pageCount = fragment.readerViewModel?.pageCountLiveData?.d() ?: 0
                // The bars are shown only once pages are known; a missing count counts as zero.
                if (pageCount > 0) {
                    fragment.binding?.topBarContainer?.show()
                    fragment.binding?.bottomBarContainer?.show()
                }
                val visible = fragment.readerViewModel?.currentPageIndex() ?: 0
                // The task runs on the Timer's own background thread 100 ms later, not on the main
                // thread.
                Timer().schedule(DelayedScrollTask(fragment, visible), 100L)
                binding.progressContainer.readingProgress.setProgressWithAnimation(
                    fragment.readerViewModel?.pageNumber ?: 0
                )
                val indexA = fragment.getDoublePageAdapter()?.indexOfPage(oldPage)
                val indexB = fragment.getDoublePageAdapter()?.indexOfPage(null)
                // The rest runs only when the two lookups differ. With no adapter both are null,
                // so it is skipped.
                if (indexA != indexB) {
                    binding.miniSummary.animateAlpha(0f)
                    fragment.backCallback.let {
                        // Removing before re-posting leaves a single pending backCallback and
                        // restarts its delay.
                        fragment.mainHandler.removeCallbacks(it)
                        fragment.userTouching = false
                        fragment.mainHandler.postDelayed(it, fragment.delayMs)
                    }
                    // Throws if oldPage is null at this point.
                    fragment.getDoublePageAdapter()?.setCurrentPage(oldPage!!)
                    val recycler = binding.pagesContainer.pagesRecycler
                    val last = fragment.getDoublePageAdapter()?.indexOfPage(null) ?: 0
                    recycler.q0(last)
                }
            }
            else -> {
                val dp = (p1 as Number).toFloat()
                val fragment = target as BaseArticleFragment
                val activity = fragment.requireActivity()
                // The dp value is truncated toward zero and negated, then the button bar height is
                // added (0 when absent). Example: dp 12.7 and height 40 give -12 + 40 = 28.
                val offset = -dp.toInt()
                val height = fragment.personalizeBinding?.personalizeBottomButtons?.height ?: 0
                ActivityOffsets.setBottomOffset(activity, offset + height)
            }
        }
    }
}
