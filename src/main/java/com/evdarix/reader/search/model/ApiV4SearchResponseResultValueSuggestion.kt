/*
 * Gson target for one search suggestion: its text, a frequency count and an optional score.
 */
package com.evdarix.reader.search.model

import com.google.gson.annotations.SerializedName

data class ApiV4SearchResponseResultValueSuggestion(
    @SerializedName("text")
    val text: String,
    @SerializedName("freq")
    val freq: Int,
    @SerializedName("score")
    val score: Float?
)
