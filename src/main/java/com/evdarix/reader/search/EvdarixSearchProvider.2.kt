package com.evdarix.reader.search

import com.evdarix.reader.search.model.ApiV4SearchResponseResultValueSuggestion

// Highest score first (a missing score counts as -1), then highest frequency first.
fun List<ApiV4SearchResponseResultValueSuggestion>.sort(): List<ApiV4SearchResponseResultValueSuggestion> = this.sortedWith(
    compareByDescending<ApiV4SearchResponseResultValueSuggestion> { it.score ?: -1f }
        .thenByDescending { it.freq }
)
