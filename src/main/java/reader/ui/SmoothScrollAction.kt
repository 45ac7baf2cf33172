package reader.ui

class SmoothScrollAction(
    private val fragment: ReaderFragment,
    private val scroller: ArticleListSmoothScroller
) : Function0<Unit> {
    override fun invoke() {
        // Any failure while starting the scroll is ignored.
        try {
            // Throwable is caught, so errors as well as exceptions stop here and the list stays
            // where it was.
            fragment.articlesLayoutManager.startSmoothScroll(scroller)
        } catch (e: Throwable) {
        }
    }
}
