/*
 * Holds one search's matched items plus suggestion strings.
 */
package com.evdarix.onereader.feature.search.model

data class SearchResponse(
    val items: List<SearchResponseItem>,
    val suggestions: List<String>
)
