package com.evdarix.reader.data.model

import com.google.gson.annotations.SerializedName
import java.util.UUID

/** Example JSON:
 * {
 *   "rubric": "Cover SUPP",
 *   "articles": [
 *     "2e2b46f0-16ff-4016-a6a8-01e5e261c540",
 *     "2e2b46f0-16ff-4016-a6a8-01e5e261c541"
 *   ]
 * }
 */

internal data class Rubric(
    @SerializedName("rubric")
    val rubric: String,
    @SerializedName("articles")
    val articles: List<UUID>
)
