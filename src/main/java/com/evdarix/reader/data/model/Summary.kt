/*
 * Top-level record read from JSON that holds a title, a number string, a date, rubrics, articles
 * keyed by UUID and an ordered list of pages. Equality and hashing cover all six fields.
 */
package com.evdarix.reader.data.model

import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID

/**
 * Class representing a Summary entry
 */
class Summary(
    @field:SerializedName("title") val title: String,
    @field:SerializedName("number") val number: String,
    @field:SerializedName("date") val date: Date,
    @field:SerializedName("rubrics") val rubrics: List<Any>,
    @field:SerializedName("articles") val articles: Map<UUID, Article>,
    @field:SerializedName("pages") val pages: List<Page>
) {

    /**
     * Article maps compare as entry sets, so their order does not matter, while rubrics and pages
     * must match element by element in order. Date equality compares the exact millisecond time.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Summary) return false

        if (title != other.title) return false
        if (number != other.number) return false
        if (date != other.date) return false
        if (rubrics != other.rubrics) return false
        if (articles != other.articles) return false
        if (pages != other.pages) return false

        return true
    }

    /**
     * Uses the same field order as equals, so equal summaries always hash alike. Rubrics may hold
     * values of any type, so their own hashCode decides that part.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + number.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + rubrics.hashCode()
        result = 31 * result + articles.hashCode()
        result = 31 * result + pages.hashCode()
        return result
    }

    /**
     * Prints the nested articles and pages through their own toString, so the text grows with the
     * whole summary.
     */
    override fun toString(): String {
        return "Summary(title=$title, number=$number, date=$date, rubrics=$rubrics, articles=$articles, pages=$pages)"
    }

}
