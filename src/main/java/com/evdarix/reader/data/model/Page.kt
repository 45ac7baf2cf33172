package com.evdarix.reader.data.model

import N7.b_2
import java.util.UUID

/**
 * Class representing a [Page] entry of the [Summary]
 */
class Page(
    @field:b_2("page") val page: Int,
    @field:b_2("articles") val articles: List<UUID>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Page) return false

        if (page != other.page) return false
        // List equality compares elements in order, so the same UUIDs in another order make a
        // different Page.
        if (articles != other.articles) return false

        return true
    }

    override fun hashCode(): Int {
        // The page number itself seeds the hash.
        var result = page
        result = 31 * result + articles.hashCode()
        return result
    }

    override fun toString(): String {
        return "Page(page=$page, articles=$articles)"
    }

}
