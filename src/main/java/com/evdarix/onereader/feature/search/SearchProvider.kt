/*
 * Search contract: takes query text and hands a success-or-failure result to a callback.
 */
package com.evdarix.onereader.feature.search

import com.evdarix.onereader.feature.search.model.SearchResponse

interface SearchProvider {
    fun search(searchText: String, completion: (Result<SearchResponse>) -> Unit)
}
