/*
 * Pairs a page number with the UUIDs of its articles, the same key type Summary uses for its
 * articles map, read from JSON by Gson.
 */
package com.evdarix.reader.data.model

import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * Class representing a [Page] entry of the [Summary]
 */
class Page(
    @field:SerializedName("page") val page: Int,
    @field:SerializedName("articles") val articles: List<UUID>
) {

    /**
     * Article order matters here, because list equality compares the two lists element by element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Page) return false

        if (page != other.page) return false
        if (articles != other.articles) return false

        return true
    }

    /**
     * Seeds the hash with the page number itself, so page 4 with an articles hash a gives 4*31 + a
     * = 124 + a.
     */
    override fun hashCode(): Int {
        var result = page
        result = 31 * result + articles.hashCode()
        return result
    }

    override fun toString(): String {
        return "Page(page=$page, articles=$articles)"
    }

}
