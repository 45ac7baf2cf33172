/*
 * Holds the reader state for one session: the loaded product, the current page index and number,
 * the left and right pages of the spread, and the product's articles, published to the UI through
 * LiveData. loadProduct fetches the product, picks the starting page, opens it and loads the
 * articles through the background and foreground runners. Pager moves go through
 * onPagerPositionChanged, which maps a pager position to a page index. From there,
 * updatePageNumber reloads the spread and openPage reports the page as read. Orientation changes
 * switch double-page mode and reload the pages.
 */
package reader.viewmodel

import android.content.res.Configuration
import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.tasks4.PageResult
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Product
import com.evdarix.onereader.data.session.ReaderSession
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class ReaderViewModel(
    val session: ReaderSession,
    val displayMode: DisplayMode
) : ViewModel() {

    /**
     * Background work in loadCurrentPages and loadProduct is dispatched through this runner.
     */
    val backgroundRunner: (() -> Unit) -> Unit = BackgroundRunner

    /**
     * Results that must reach the UI thread, such as FilterAdsAction and ReloadAction, are
     * dispatched through this runner.
     */
    val foregroundRunner: (() -> Unit) -> Unit = ForegroundRunner

    var bitmap: Bitmap? = null

    var isDoublePage = false

    /**
     * Set only by loadProduct's success callback. loadCurrentPages checks isInitialized, but
     * onPagerPositionChanged, updatePageNumber and updatePageCount read it directly and throw if
     * it is used earlier.
     */
    lateinit var productResult: Product

    var isLandscape = false

    val isPortrait: Boolean get() = !isLandscape

    /**
     * Left and right pages are cleared together in loadCurrentPages. The page listeners compare
     * them against null to tell when a spread is complete.
     */
    var leftPage: PageResult? = null

    var rightPage: PageResult? = null

    /**
     * pageIndex is a position in productResult.pages, while pageNumber holds that page's number
     * field. updatePageNumber keeps the two in step and leaves -1 here when no page has the
     * number.
     */
    var pageIndex = 0

    var isIssueRead = false

    var hasArticles = false

    var isHandled = false

    var issuePageReadJob: Job? = null

    val viewState = MutableLiveData<Any>()

    val productState = MutableLiveData<ProductEvent>()

    val currentPageNumber = MutableLiveData<Int>()

    val currentArticleIndex = MutableLiveData<Int>()

    val articlesState = MutableLiveData<ArticlesEvent>()

    val renderStateData = MutableLiveData<RenderState>()

    val renderState: LiveData<RenderState> = renderStateData

    var articles: List<IArticle> = emptyList()

    /**
     * -1 means no page has been chosen yet, which makes loadProduct jump to the target page from
     * the settings.
     */
    var pageNumber = -1

    /**
     * openPage ignores a call for the page it handled last, so a page is reported once per visit.
     */
    var lastReadPageNumber = -1

    val articlesOnPageCount = MutableLiveData<Int>()

    var bottomSheetState = 4

    init {
        Log.d(ReaderViewModel::class.java.name, "View Model is Created")
    }

    sealed class ProductEvent {

        class Failed(val error: ReaderError) : ProductEvent()

        class Loaded(val product: Product) : ProductEvent()
    }

    sealed class ArticlesEvent {

        object Loading : ArticlesEvent()

        class Loaded(val articles: List<IArticle>) : ArticlesEvent()
    }

    sealed class RenderState {

        object RenderEmpty : RenderState()

        object RenderLoading : RenderState()

        class Ready(val bitmap: Bitmap, val doublePage: Boolean) : RenderState()
    }

    /**
     * The article index, the page count and currentPageNumber use the stored this.pageNumber. The
     * listener call, the timer and lastReadPageNumber use the argument.
     */
    fun openPage(pageNumber: Int, load: Boolean) {
        if (pageNumber != lastReadPageNumber) {
            if (hasArticles) {
                updateCurrentArticle(this.pageNumber)
                updatePageCount(this.pageNumber)
            }
            currentPageNumber.setValue(this.pageNumber)
            session.readerListener?.onIssuePageRead(pageNumber, load)
            // Cancelling the previous timer means a page left before its delay ran out is never
            // reported as read after the delay.
            issuePageReadJob?.cancel(null)
            // With issuePageReadAfter null no timer starts; otherwise the page is reported read
            // once the delay has run out.
            session.readerSettings.issuePageReadAfter?.let { delayMillis ->
                issuePageReadJob = viewModelScope.launch(block = PageReadNotifier(delayMillis, this, pageNumber, load))
            }
            lastReadPageNumber = pageNumber
        }
    }

    /**
     * Double-page mode needs both landscape orientation and the setting to be enabled. The product
     * reloads only when the orientation actually flips, but the current pages are reloaded on
     * every call.
     */
    fun onConfigurationChanged(newConfig: Configuration) {
        val wasLandscape = isLandscape
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        isDoublePage = isLandscape && session.readerSettings.enabledDoublePage
        if (wasLandscape != isLandscape) {
            loadProduct()
        }
        loadCurrentPages()
    }

    // In double-page mode two pages share one pager position.
    fun getPagerPosition(): Int =
        if (isDoublePage) pageIndex / 2 + pageIndex % 2 else pageIndex

    fun loadCurrentPages() {
        if (!::productResult.isInitialized) {
            return
        }
        // An index out of range, including the -1 from an unknown page number, leaves the pages
        // and the render state untouched.
        if (pageIndex >= 0 && pageIndex < productResult.pages.size) {
            val hasRightPage = Ref.BooleanRef()
            // Clearing both pages and posting RenderEmpty before the loads start keeps an earlier
            // spread's pages from satisfying the listeners' null checks.
            leftPage = null
            rightPage = null
            renderStateData.postValue(RenderState.RenderEmpty)
            backgroundRunner {
                if (isDoublePage) {
                    val lastIndex = productResult.pages.size - 1
                    // Only an inner page gets a right partner. With 10 pages, index 3 also loads
                    // pages[4], while index 0 and index 9 load alone.
                    if (lastIndex > pageIndex && pageIndex > 0) {
                        hasRightPage.element = true
                        val page = productResult.pages.getOrNull(pageIndex + 1)
                        if (page != null) {
                            session.assetsRepository.loadPage(page.number, RightPageListener(this))
                        }
                    }
                }
                val page = productResult.pages.getOrNull(pageIndex)
                if (page != null) {
                    session.assetsRepository.loadPage(page.number, LeftPageListener(this, hasRightPage))
                }
            }
        }
    }

    fun updateCurrentArticle(pageNumber: Int) {
        var page = pageNumber
        // Takes the first article in list order whose firstPage or lastPage is at least the page,
        // with missing bounds read as 0. The loop below retries with lower page numbers down to 0.
        var article = articles.firstOrNull { (it.firstPage ?: 0) >= page || (it.lastPage ?: 0) >= page }
        // Falls back to earlier pages until an article is found.
        while (article == null && page > 0) {
            page--
            article = articles.firstOrNull { (it.firstPage ?: 0) >= page || (it.lastPage ?: 0) >= page }
        }
        if (article != null) {
            val index = articles.indexOf(article)
            if (index >= 0) {
                currentArticleIndex.setValue(index)
            }
        }
    }

    fun updatePageCount(pageNumber: Int) {
        val hashSet = HashSet<IArticle>()
        // A set counts an article that spans both pages of a spread only once.
        hashSet.addAll(getArticlesOnPage(pageNumber))
        // Page 1 stands alone; an odd page adds the previous one, an even page other than the last
        // the next, e.g. 3 adds 2, 4 adds 5.
        if (isDoublePage && pageNumber != 1) {
            if (pageNumber % 2 == 1) {
                hashSet.addAll(getArticlesOnPage(pageNumber - 1))
            } else if (pageNumber != productResult.pages.size) {
                hashSet.addAll(getArticlesOnPage(pageNumber + 1))
            }
        }
        articlesOnPageCount.setValue(hashSet.size)
    }

    fun getArticlesOnPage(pageNumber: Int): ArrayList<IArticle> {
        val arrayList = ArrayList<IArticle>()
        for (article in articles) {
            // An article is on the page when the page lies between its firstPage and lastPage
            // inclusive. A missing bound counts as 0.
            if ((article.firstPage ?: 0) <= pageNumber && (article.lastPage ?: 0) >= pageNumber) {
                arrayList.add(article)
            }
        }
        return arrayList
    }

    fun onPagerPositionChanged(position: Int, load: Boolean) {
        // Negative positions are ignored.
        if (position >= 0) {
            val product = productResult
            var index = 0
            if (isDoublePage) {
                // Position 0 stays index 0 in both modes. In double-page mode, position p within
                // half the page count maps to index 2p-1, e.g. position 3 gives index 5, and
                // anything beyond that gives the page count. In single-page mode the index is
                // clamped to the last page.
                if (position > 0) {
                    index = if (position > product.pages.size / 2) {
                        product.pages.size
                    } else {
                        position * 2 - 1
                    }
                }
            } else if (position > 0) {
                index = if (position > product.pages.size - 1) {
                    product.pages.size - 1
                } else {
                    position
                }
            }
            pageIndex = index
            val page = productResult.pages.getOrNull(pageIndex)
            if (page != null) {
                // The stored page number must be updated before openPage, which reads
                // this.pageNumber.
                updatePageNumber(page.number)
                openPage(page.number, load)
            }
        }
    }

    fun updatePageNumber(pageNumber: Int) {
        this.pageNumber = pageNumber
        // Finds the first page with that number. The result is -1 if none matches.
        pageIndex = productResult.pages.indexOfFirst { it.number == pageNumber }
        loadCurrentPages()
    }

    override fun onCleared() {
        super.onCleared()
        // Stops a page-read report that is still waiting for its delay.
        issuePageReadJob?.cancel(null)
    }

    fun loadProduct() {
        // onIssueRead fires at most once per view model, even though a rotation makes loadProduct
        // run again.
        if (!isIssueRead) {
            session.readerListener?.onIssueRead()
            isIssueRead = true
        }
        session.productRepository.getProduct(
            { product ->
                productResult = product
                hasArticles = product.hasArticles
                productState.postValue(ProductEvent.Loaded(product))
                // Only the first load jumps to the target page. Later loads keep the page already
                // being read.
                if (pageNumber == -1) {
                    updatePageNumber(session.readerSettings.targetPageNumber)
                }
                openPage(pageNumber, false)
                if (hasArticles) {
                    articlesState.setValue(ArticlesEvent.Loading)
                    backgroundRunner {
                        // The articles go to FilterAdsAction on the UI thread; a failure reloads an
                        // empty list there.
                        session.productRepository.getAllArticles(
                            { articles -> foregroundRunner(FilterAdsAction(this, articles)) },
                            { foregroundRunner(ReloadAction(this)) }
                        )
                    }
                }
            },
            { error ->
                productState.postValue(ProductEvent.Failed(error))
            }
        )
    }
}
