/*
 * Gson model of the search payload with result counts, the matched results and the suggestions.
 * Search reads only results and suggestion.
 */
package com.evdarix.reader.search.model

import com.google.gson.annotations.SerializedName

data class ApiV4SearchResponseResultValue(
    @SerializedName("total_results")
    val total_results: Int,
    @SerializedName("nb_results")
    val nb_results: Int,
    @SerializedName("nb_pages")
    val nb_pages: Int,
    @SerializedName("results")
    val results: List<ApiV4SearchResponseResultValueResult>,
    @SerializedName("suggestion")
    val suggestion: List<ApiV4SearchResponseResultValueSuggestion>
)
