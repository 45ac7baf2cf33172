/*
 * Gson target for one search hit; each JSON key maps to the property named in its SerializedName
 * annotation.
 */
package com.evdarix.reader.search.model

import com.google.gson.annotations.SerializedName

/**
 * Only score is declared nullable, but Gson bypasses Kotlin's null checks, so a missing key can
 * still leave another property null.
 */
data class ApiV4SearchResponseResultValueResult(
    @SerializedName("mid")
    val mid: String,
    @SerializedName("title_mid")
    val title_mid: String,
    @SerializedName("issue_mid")
    val issue_mid: String,
    @SerializedName("version_mid")
    val version_mid: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("publication_date")
    val publication_date: String,
    @SerializedName("start_page")
    val start_page: Int,
    @SerializedName("score")
    val score: Float?,
    @SerializedName("highlights")
    val highlights: List<String>
)
