/*
 * Holds the summary screen's state. The load callbacks write articlesState, productState,
 * allArticles and rubrics, then call applyRubricFilter to publish filteredArticles. toArticleItem
 * maps each article to a display item and picks its image and display mode. Search works as a
 * state machine: Actions.dispatch records typed text as SearchStarted, search() sends that text to
 * the provider and posts the outcome, and getSearchArticles turns result items back into articles.
 * Construction tells the reader listener once whether the summary was opened.
 */
package app.summary2

import articleitem.ArticleItem
import articleconfig.ArticleItemConfig.ArticleItemType
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.SharedPrefKeys
import com.evdarix.onereader.data.article.ArticleImageType
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.feature.search.SearchProvider
import com.evdarix.onereader.feature.search.model.SearchResponseItem
import assets.AssetsRepository
import java.net.UnknownHostException

/**
 * ViewModel for the summary screen (article list with rubric filtering and search).
 */
class SummaryViewModel(
    val readerSession: ReaderSession,
    val assetsRepository: AssetsRepository,
    private val searchProvider: SearchProvider?,
    preferences: SharedPreferences,
    summaryOpened: Boolean,
    val allLabel: String
) : ViewModel() {

    /**
     * These are the article-list phases: ArticlesReady after the product arrives, ArticlesLoaded
     * with the rubric list, and ArticlesError on a failed load.
     */
    sealed class ArticlesState {
        object ArticlesReady : ArticlesState()
        class ArticlesLoaded(val rubrics: ArrayList<String>) : ArticlesState()
        object ArticlesError : ArticlesState()
    }

    sealed class ProductState {
        class ProductDownloaded(
            val product: com.evdarix.onereader.data.product.Product
        ) : ProductState()
        class ProductDownloadFailed : ProductState()
    }

    /**
     * Rubric labels, with allLabel at index 0. While this is null, a non-zero selection compares
     * against null and keeps only articles without a rubric.
     */
    var rubrics: ArrayList<String>? = null
    /**
     * ArticlesLoadedCallback sets this. Reading it earlier, for example through applyRubricFilter
     * or BookmarkListener, throws UninitializedPropertyAccessException.
     */
    lateinit var allArticles: ArrayList<IArticle>

    /**
     * Index into rubrics, where 0 means all articles. It has no bounds check, so it must stay
     * below rubrics.size while rubrics is set.
     */
    var selectedRubric = 0

    val articlesState: MutableLiveData<ArticlesState> = MutableLiveData()
    val productState: MutableLiveData<ProductState> = MutableLiveData()
    val filteredArticles: MutableLiveData<ArrayList<IArticle>> = MutableLiveData()

    /**
     * Converts an IArticle to an ArticleItem for display.
     */
    fun toArticleItem(article: IArticle): ArticleItem {
        // isBigImage decides both the item type and whether the SUMMARY_BIG image may be used.
        val articleItemType = if (article.isBigImage) {
            ArticleItemType.ARTICLE_BIG_IMAGE
        } else {
            ArticleItemType.ARTICLE
        }

        // The big summary image is only used for big-image articles
        val image = article.images[ArticleImageType.SUMMARY_BIG]
            ?.takeIf { article.isBigImage }
            ?: article.images[ArticleImageType.SUMMARY_SMALL]
            ?: article.images[ArticleImageType.DEFAULT]

        // A small-image article skips SUMMARY_BIG even when that image exists and falls back to
        // SUMMARY_SMALL, then DEFAULT; with no image at all, downloadCallback is null.
        val articleItem = ArticleItem(
            articleItemType = articleItemType,
            title = article.title,
            description = article.preview,
            rubric = article.rubric,
            duration = article.readingTime,
            bookmark = article.isBookmarked,
            isFaceCropEnabled = readerSession.readerSettings.isFaceCropEnabled,
            bookmarkCallback = NoOpCallback,
            downloadCallback = image?.let { img -> ImageDownloadCallback(this, img) }
        )
        // Every item gets the view model's single displayMode, which is set after the item is
        // built.
        articleItem.displayMode = displayMode

        return articleItem
    }

    /**
     * Applies rubric filter and sets filteredArticles.
     * Rubric 0 stands for all articles; rubrics are compared trimmed and upper-cased.
     */
    fun applyRubricFilter() {
        // With selection 0 the whole list is used. Otherwise an article is kept when its
        // normalised rubric equals rubrics[selectedRubric]; for example, " Sport " matches the
        // entry SPORT.
        val filtered = if (selectedRubric == 0) {
            allArticles
        } else {
            allArticles
                .filter {
                    it.rubric?.trim()?.uppercase() ==
                            rubrics?.get(selectedRubric)?.trim()?.uppercase()
                }
        }

        // This is always a new ArrayList, so observers never hold allArticles itself, and each
        // call emits a new instance even when the contents are unchanged.
        filteredArticles.value = ArrayList(filtered)
    }

    // -------------------------------------------------------------------------
    // Search state and search logic
    // -------------------------------------------------------------------------

    val mutableSearchState = MutableLiveData<SearchState?>(null)
    /**
     * Read-only view of mutableSearchState for observers.
     */
    val searchState: LiveData<SearchState?> = mutableSearchState

    /**
     * Every state carries its text, so search() can reread the text from whichever state is
     * current, including result and error states.
     */
    sealed class SearchState {
        abstract val text: String
        data class SearchStarted(override val text: String) : SearchState()
        data class SearchRequested(override val text: String) : SearchState()
        data class SearchResult(
            override val text: String,
            val results: List<SearchResponseItem>
        ) : SearchState()
        data class SearchNoResult(override val text: String) : SearchState()
        data class SearchErrorLength(override val text: String) : SearchState()
        data class SearchError(override val text: String) : SearchState()
        data class SearchErrorInternet(override val text: String) : SearchState()
    }

    /** What the search view asks of the view model. */
    sealed class Action {
        /** The search text as typed; the next [search] looks it up. */
        data class SearchTextChanged(val text: String) : Action()
    }

    /**
     * This is an inner class so that dispatch can write mutableSearchState. The single action only
     * stores the text; it does not start a search.
     */
    inner class Actions {
        fun dispatch(action: Action) {
            when (action) {
                is Action.SearchTextChanged ->
                    mutableSearchState.value = SearchState.SearchStarted(action.text)
            }
        }
    }

    val actions = Actions()

    /**
     * Returns summary articles matching the current search result.
     */
    fun getSearchArticles(): ArrayList<IArticle>? {
        // Only a SearchResult state gives a list; any other state, or no state, returns null.
        val result = searchState.value as? SearchState.SearchResult
            ?: return null
        // Each item is looked up by its mid in the product repository. Lookups that return null
        // are dropped, so the list can be shorter than the results.
        return result.results
            .mapNotNullTo(ArrayList()) { item -> readerSession.productRepository.getArticle(item.article.mid) }
    }

    /**
     * Performs a search request for the current search text.
     * Texts shorter than 3 characters are rejected with [SearchState.SearchErrorLength].
     */
    fun search() {
        // With no search provider, search does nothing and the state stays as it is.
        val provider = searchProvider ?: return
        // With no state yet, nothing happens. Because the text comes from the current state,
        // calling search twice sends the same text again.
        mutableSearchState.value?.let { currentState ->
            val text = currentState.text
            // Length is counted in chars: "ab" gives SearchErrorLength, while "abc" is sent to the
            // provider.
            if (text.length >= 3) {
                // postValue can be called from any thread. Posted values reach observers later on
                // the main thread, and a newer post made before delivery replaces an older one.
                mutableSearchState.postValue(SearchState.SearchRequested(text))
                // Success with null or empty items becomes SearchNoResult; otherwise the outcome
                // is a SearchResult carrying those items.
                provider.search(text) { result ->
                    result.fold(
                        onSuccess = { searchResults ->
                            val items = searchResults.items.orEmpty()
                            if (items.isEmpty()) {
                                mutableSearchState.postValue(SearchState.SearchNoResult(text))
                            } else {
                                mutableSearchState.postValue(
                                    SearchState.SearchResult(text, items)
                                )
                            }
                        },
                        onFailure = { throwable ->
                            if (throwable is UnknownHostException) {
                                // A failed host-name lookup is reported as SearchErrorInternet;
                                // any other failure becomes SearchError.
                                mutableSearchState.postValue(SearchState.SearchErrorInternet(text))
                            } else {
                                mutableSearchState.postValue(SearchState.SearchError(text))
                            }
                        }
                    )
                }
            } else {
                mutableSearchState.postValue(SearchState.SearchErrorLength(text))
            }
        }
    }

    // -------------------------------------------------------------------------
    // Display mode + ReaderListener notification
    // -------------------------------------------------------------------------

    /**
     * The stored display mode is only applied when [summaryOpened] is set;
     * otherwise [DisplayMode.AUTO] is used.
     */
    val displayMode = preferences.getString(
        SharedPrefKeys.DISPLAY_CONFIG.key,
        DisplayMode.defaultFrom(readerSession.readerSettings).toString()
    )?.let {
        // valueOf throws IllegalArgumentException if the stored string names no DisplayMode
        // constant. When summaryOpened is false, the stored value is read but ignored.
        if (summaryOpened) DisplayMode.valueOf(it) else DisplayMode.AUTO
    } ?: DisplayMode.AUTO

    private var summaryNotified = false

    /**
     * Kotlin runs initialisers and init blocks in declaration order, so this runs after
     * displayMode is set. It tells the reader listener, if there is one, whether the summary was
     * opened, once per instance.
     */
    init {
        if (!summaryNotified) {
            readerSession.readerListener?.onSummaryOpened(summaryOpened)
            summaryNotified = true
        }
    }
}
