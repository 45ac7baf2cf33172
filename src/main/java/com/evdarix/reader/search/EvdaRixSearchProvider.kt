/*
 * Runs a text search against the remote API and turns the reply into a SearchResponse for the
 * reader. search builds a parameter map and posts it through a lazily created ApiV4 client. In the
 * callback it maps each result's mid to an article held by the data source and ranks the
 * suggestions. Both request failures and processing failures reach the caller through completion
 * as Result.failure.
 */
package com.evdarix.reader.search

import com.evdarix.onereader.feature.search.SearchProvider
import com.evdarix.onereader.feature.search.model.SearchResponse
import com.evdarix.onereader.feature.search.model.SearchResponseItem
import com.evdarix.reader.XmlPdfReaderDataSource
import com.evdarix.reader.network.ApiV4
import com.evdarix.reader.network.DefaultApiV4
import com.evdarix.reader.network.HttpRequestLogger
import com.evdarix.reader.search.model.ApiV4SearchResponse
import com.evdarix.reader.search.model.ApiV4SearchResponseResultValueSuggestion

class EvdaRixSearchProvider(
    pointOfSaleMid: String,
    basicAuth: String,
    businessMid: String,
    private val issueMid: String,
    private val dataSource: XmlPdfReaderDataSource
) : SearchProvider {

    /**
     * One logger instance is shared by the API client and the error path in search, so both log
     * through the same object.
     */
    private val logger = HttpRequestLogger()

    /**
     * The client is built on the first search call rather than at construction, and the
     * constructor credentials are captured only for it.
     */
    private val api: ApiV4 by lazy { DefaultApiV4(logger, pointOfSaleMid, basicAuth, businessMid) }

    override fun search(
        searchText: String,
        completion: (Result<SearchResponse>) -> Unit
    ) {
        // Only searchText and issueMid vary per call; the date, phrase and fields values are the
        // same for every search.
        val params = mapOf(
            "search_text" to searchText,
            "date" to DEFAULT_SEARCH_DATE,
            "phrase" to true,
            "fields" to DEFAULT_SEARCH_FIELDS,
            "issue_mid" to issueMid
        )

        api.post(
            ApiV4SearchResponse::class,
            "search",
            "light_search",
            params
        ) { result ->
            val response = result.getOrElse {
                // A failed request goes straight to the caller, and returning from the lambda
                // skips all processing below.
                completion(Result.failure(it))
                return@post
            }

            try {
                // Results whose mid has no article in the data source are dropped, so three
                // results with one unknown mid give two items.
                val items = response.result.value.results.mapNotNull { item ->
                    val article = dataSource.getEvdarixArticle(item.mid)
                    article?.let {
                        // The article keeps its own data except the title, which comes from the
                        // search result, and it is paired with that result's highlights.
                        SearchResponseItem(
                            it.copy(title = item.title),
                            item.highlights
                        )
                    }
                }
                // Scores 0.8 with freq 5, no score, and 0.8 with freq 3 come out as 0.8/5, then
                // 0.8/3, then the unscored one.
                val suggestions = response.result.value.suggestion.sort()
                completion(
                    Result.success(
                        SearchResponse(
                            items,
                            suggestions.map { it.text }
                        )
                    )
                )
            } catch (throwable: Throwable) {
                // Any exception while building items or suggestions is logged and passed to the
                // caller instead of escaping the callback.
                logger.logError(throwable)
                completion(Result.failure(throwable))
            }
        }
    }

    companion object {
        private const val DEFAULT_SEARCH_DATE = "2020-01-01"
        private val DEFAULT_SEARCH_FIELDS = listOf("title", "abstract")
    }
}

// Highest score first (a missing score counts as -1), then highest frequency first.
fun List<ApiV4SearchResponseResultValueSuggestion>.sort(): List<ApiV4SearchResponseResultValueSuggestion> = this.sortedWith(
    compareByDescending<ApiV4SearchResponseResultValueSuggestion> { it.score ?: -1f }
        .thenByDescending { it.freq }
)
